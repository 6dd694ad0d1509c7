/**
 * The intro (kind 1, GameTables.linksA) and ending (kind 2, linksB) story. Its tables are pairs
 * (type, text id): type -1 is a page of the panel, type 0 a page shown as a message box of menu.
 * The map hands it its keys and pointer and runs it in its update.
 */
public final class DialogScreen {

    KeyHandler menu;
    TextAnimator panel;
    /** The continue marker; null once the dialog has ended. */
    Sprite cursor;
    int heldKeys;
    int digitMask;
    int lastKey = -1;
    boolean touched;
    /** Set when a page comes up, so that the map plays its sound. */
    boolean busy;
    /** The table in use. */
    int[] linkId;
    private int page;

    public DialogScreen(KeyHandler menu) {
        this.menu = menu;
        panel = new TextAnimator(Platform.getHeight() / 8);
    }

    /** Shows the first page of that story; false for another kind. */
    public boolean open(int kind) {
        linkId = kind == 1 ? GameTables.linksA : kind == 2 ? GameTables.linksB : null;
        // It starts at -2 so that the first close, adding 2, lands on pair 0.
        page = -2;
        // An empty table makes close return false, so open fails before a marker or soft keys are
        // set.
        if (linkId == null || !close()) return false;
        // The default placeholder sprite serves as the marker.
        cursor = new Sprite(SpriteLoader.load(-1));
        panel.cursor = cursor;
        busy = true;
        // The story's soft keys replace the map's {0, 13}, which closeDialog puts back.
        Platform.commands = new int[] {15, 14};
        return true;
    }

    /** Shows the next page; false after the last. */
    public boolean close() {
        page += 2;
        if (page >= linkId.length) return false;
        // Any type other than -1 becomes the message box type, so 1 draws the box on yellow.
        if (linkId[page] == -1) {
            panel.start(linkId[page + 1], 0);
        } else {
            menu.show(Platform.getString(linkId[page + 1]), linkId[page]);
        }
        return true;
    }

    /** Ends the story and gives the soft keys back to the map. */
    public void closeDialog() {
        cursor = null;
        menu.reset();
        Platform.commands = new int[] {0, 13};
    }

    /** Clears the input that this frame used. */
    public void tick() {
        // Called once a frame, so a key counts in one frame only.
        lastKey = -1;
        heldKeys = 0;
    }
}
