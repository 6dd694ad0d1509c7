import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Static helpers over the host: the canvas size, keys, the texts of the strings resource,
 * sounds, records and the soft-key commands.
 */
public final class Platform {

    /**
     * Set by the Engine constructor; every size and key helper needs it.
     */
    static Canvas canvas;
    /** The commands of the left and right soft key that are current. */
    static int[] commands = new int[2];
    /** The last soft-key command not yet read by the menu, or 0. */
    static int pending;
    /** The menu screen on show, or null. */
    static Screen menu;

    static Hashtable strings;
    /** Text id of each command's label: 400 + command unless configure sets another. */
    private static int[] labels = new int[32];
    private static Vector players = new Vector();

    static {
        // There are 32 commands; a command of 32 or more is outside labels and throws.
        for (int i = 0; i < labels.length; i++) labels[i] = 400 + i;
    }

    public static int getWidth() {
        return canvas.getWidth();
    }

    public static int getHeight() {
        return canvas.getHeight();
    }

    public static int getScreenWidth() {
        return getWidth();
    }

    public static int getScreenHeight() {
        return getHeight();
    }

    public static int getBarHeight() {
        // One line of Config.font plus 2 pixels; labels are drawn 1 pixel below the bar's top.
        return Config.font.size() + 2;
    }

    /**
     * Digits stay 48..57; the game actions UP, DOWN, LEFT, RIGHT and FIRE give the codes of the
     * keys 2, 8, 4, 6 and 5. Anything else gives 0.
     */
    public static int getKeyAction(int key) {
        // Digits return before getGameAction, so a phone that also gives digits a game action
        // still reports the digit.
        if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) return key;
        int action;
        try {
            // getGameAction throws for a code that is no key; that gives 0 like any other key.
            action = canvas.getGameAction(key);
        } catch (IllegalArgumentException e) {
            return 0;
        }
        switch (action) {
            case Canvas.UP:    return Canvas.KEY_NUM2;
            case Canvas.DOWN:  return Canvas.KEY_NUM8;
            case Canvas.LEFT:  return Canvas.KEY_NUM4;
            case Canvas.RIGHT: return Canvas.KEY_NUM6;
            case Canvas.FIRE:  return Canvas.KEY_NUM5;
        }
        return 0;
    }

    /**
     * The text with that id from /strings.txt (lines of id=text), or null when it has none.
     */
    public static String getString(int id) {
        // The file is read on the first call only; later calls use the table.
        if (strings == null) {
            strings = new Hashtable();
            Vector lines = readLines("/strings.txt");
            for (int i = 0; i < lines.size(); i++) {
                String line = (String) lines.elementAt(i);
                int eq = line.indexOf('=');
                // Only the first '=' splits, so the text may hold '='. "12=Go" gives 12 → "Go".
                // Lines with no id before '=' are skipped, and an id that is not a number throws.
                if (eq > 0) strings.put(Integer.valueOf(line.substring(0, eq)), line.substring(eq + 1));
            }
        }
        return (String) strings.get(new Integer(id));
    }

    /** The trimmed lines of a UTF-8 text resource. */
    static Vector readLines(String resource) {
        StringBuffer text = new StringBuffer();
        try {
            // A missing resource ends in the RuntimeException that names it.
            InputStreamReader reader = new InputStreamReader(Platform.class.getResourceAsStream(resource), "UTF-8");
            int c;
            while ((c = reader.read()) != -1) text.append((char) c);
            reader.close();
        } catch (Exception e) {
            throw new RuntimeException(resource + ": " + e);
        }
        String all = text.toString();
        Vector lines = new Vector();
        int start = 0;
        while (start < all.length()) {
            int end = all.indexOf('\n', start);
            // A last line with no newline is still taken, and trim drops the \r of CRLF files.
            if (end < 0) end = all.length();
            lines.addElement(all.substring(start, end).trim());
            start = end + 1;
        }
        return lines;
    }

    public static String getText(int id) {
        return getString(id);
    }

    /** Puts args[n] in place of each {n} of the pattern. */
    public static String format(String pattern, String[] args) {
        for (int i = 0; i < args.length; i++) {
            String place = "{" + i + "}";
            int at;
            // Every copy of a placeholder is replaced: "{0} of {1}" with {"3", "5"} gives "3 of
            // 5".
            while ((at = pattern.indexOf(place)) >= 0) {
                pattern = pattern.substring(0, at) + args[i] + pattern.substring(at + place.length());
            }
        }
        return pattern;
    }

    /** Plays /snd{id}.wav once, or over and over when loop is not 0. */
    public static void playSound(int id, int loop) {
        try {
            Player player = Manager.createPlayer(Platform.class.getResourceAsStream("/snd" + id + ".wav"), "audio/x-wav");
            // A loop count of -1 repeats until the player is closed.
            if (loop != 0) player.setLoopCount(-1);
            player.start();
            // Players are kept until stopSounds closes them, so the list grows with each sound
            // played.
            players.addElement(player);
        } catch (Exception e) {
            // No audio device: the game goes on silent.
        }
    }

    public static void stopSounds() {
        for (int i = 0; i < players.size(); i++) {
            ((Player) players.elementAt(i)).close();
        }
        players.removeAllElements();
    }

    /** The first record of the record store of that name, or null. */
    public static byte[] loadRecord(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            // Only record 1 is read. Opening with false makes a store that was never saved give
            // null, not an empty record.
            byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveRecord(String name, byte[] data, int length) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // Record 1 is overwritten, so the store keeps a single record.
            if (store.getNumRecords() > 0) store.setRecord(1, data, 0, length);
            else store.addRecord(data, 0, length);
            store.closeRecordStore();
        } catch (Exception e) {
            throw new RuntimeException("record " + name + ": " + e);
        }
    }

    /** Gives a command the text id of its label. */
    public static void configure(int command, int textId, int flags) {
        labels[command] = textId;
    }

    public static String label(int command) {
        return getString(labels[command]);
    }

    public static void closeMenu() {
        menu = null;
    }

    public static void flush() {
        pending = 0;
    }
}
