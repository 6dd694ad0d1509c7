import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the placeholder art of /sprites.txt: a line a sprite, "id colour width height minX top"
 * and then four numbers a frame, "x y width height", relative to the anchor; the colour is hex.
 */
public final class SpriteLoader {

    /** The sprites absent from the file: an 8 by 8 grey box with one frame. */
    private static final int[] DEFAULT = {0x808080, 8, 8, 0, 0, 0, 0, 8, 8};
    private static Hashtable sprites;

    /** The placeholder data of that id: colour, width, height, minX, top, then the frames. */
    public static int[] load(int id) {
        if (sprites == null) {
            sprites = new Hashtable();
            Vector lines = Platform.readLines("/sprites.txt");
            for (int i = 0; i < lines.size(); i++) {
                // The trailing space makes the last number end at a space like the others.
                String line = lines.elementAt(i) + " ";
                // A line cannot hold more numbers than characters, so this array never overflows.
                int[] numbers = new int[line.length()];
                int count = 0;
                for (int at = 0, space; (space = line.indexOf(' ', at)) >= 0; at = space + 1) {
                    // Repeated spaces give empty pieces, which are skipped.
                    if (space > at) {
                        // The number at index 1, the colour, is hex and the others decimal: "3
                        // ff0000 8 8 0 0".
                        numbers[count] = Integer.parseInt(line.substring(at, space), count == 1 ? 16 : 10);
                        count++;
                    }
                }
                // Empty lines and lines with only an id are skipped.
                if (count > 1) {
                    int[] data = new int[count - 1];
                    System.arraycopy(numbers, 1, data, 0, data.length);
                    sprites.put(new Integer(numbers[0]), data);
                }
            }
        }
        int[] data = (int[]) sprites.get(new Integer(id));
        // Callers get the stored array itself, and unknown ids all share DEFAULT.
        return data != null ? data : DEFAULT;
    }
}
