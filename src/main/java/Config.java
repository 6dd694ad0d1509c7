import javax.microedition.lcdui.Font;

/** Settings shared by the screens. */
public final class Config {

    /**
     * Engine turns this font white for the soft-key bar and resets it afterwards, so screens draw
     * in black.
     */
    public static GameFont font = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0x000000);

    /** Chooses which range of sprite table 4 is loaded; 0 until set. */
    static int difficulty;

    public static int getDifficulty() {
        return difficulty;
    }
}
