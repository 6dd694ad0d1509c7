import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

/** The player's state, kept in the record "gd" between launches. */
public final class GameData {

    /** Levels 0-4: the score, -1 while locked; 5-9: the medal of each level, 0-3. */
    public static int[] scores;
    public static int[] progress;
    /** One flag a row of GameTables.spawnRules: its script has played. */
    public static boolean[] done;
    /** Per level the pieces to collect, set by the level play; null until then. */
    public static byte[][] pieces = new byte[5][];
    public static int[] pieceCounts;
    public static boolean dataDirty;
    public static boolean actionTaken;
    public static boolean cheatArmed;
    public static GameFont hud = new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0x000000);

    /** Reads the saved state, or starts afresh with only level 0 open. */
    public static void load() {
        // Ten entries: five scores, then five medals. Only level 0 starts open, with score 0.
        scores = new int[] {0, -1, -1, -1, -1, 0, 0, 0, 0, 0};
        progress = new int[5];
        pieceCounts = new int[5];
        done = new boolean[GameTables.spawnRules.length];
        byte[] record = Platform.loadRecord("gd");
        // With no record the fresh defaults above stay.
        if (record == null) return;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        try {
            // The order and lengths must match save: 10, 5 and 5 ints, then one boolean a spawn
            // rule. If the array sizes or the spawnRules count change, an older record reads
            // wrongly or runs short.
            read(in, scores);
            read(in, progress);
            read(in, pieceCounts);
            for (int i = 0; i < done.length; i++) done[i] = in.readBoolean();
        } catch (IOException e) {
            // A short record fails here instead of loading part of the state.
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * pieces is never written, so it is null again after each launch.
     */
    public static void save() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            write(out, scores);
            write(out, progress);
            write(out, pieceCounts);
            for (int i = 0; i < done.length; i++) out.writeBoolean(done[i]);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        // The record holds 20 ints of 4 bytes plus one byte a spawn rule: 80 + done.length bytes.
        Platform.saveRecord("gd", bytes.toByteArray(), bytes.size());
    }

    private static void read(DataInputStream in, int[] values) throws IOException {
        for (int i = 0; i < values.length; i++) values[i] = in.readInt();
    }

    private static void write(DataOutputStream out, int[] values) throws IOException {
        for (int i = 0; i < values.length; i++) out.writeInt(values[i]);
    }
}
