import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A font of the game over the MIDP font, with the colour it draws in. */
public final class GameFont {

    private final Font font;
    private final int defaultColor;
    int color;

    public GameFont(Font font, int color) {
        this.font = font;
        this.defaultColor = color;
        this.color = color;
    }

    public int width(String s) {
        return font.stringWidth(s);
    }

    /** The height of a line. */
    public int size() {
        return font.getHeight();
    }

    /** Draws in the default colour again. */
    public void reset() {
        color = defaultColor;
    }

    public void draw(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }

    /**
     * The lines of a text: the two characters \n break a line, and words that pass the width go
     * to the next line.
     */
    public Vector lines(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (true) {
            // "\\n" is a backslash followed by n, as the text files hold it, not a real newline.
            int end = text.indexOf("\\n", start);
            String part = end < 0 ? text.substring(start) : text.substring(start, end);
            String line = null;
            int word = 0;
            // The <= lets the last word, where space is set to the length, be taken. An empty part
            // gives one empty line.
            while (word <= part.length()) {
                int space = part.indexOf(' ', word);
                if (space < 0) space = part.length();
                String next = line == null ? part.substring(word, space) : line + " " + part.substring(word, space);
                // A single word wider than the width is never split; it gets a line of its own
                // that overflows.
                if (line != null && width(next) > width) {
                    lines.addElement(line);
                    next = part.substring(word, space);
                }
                line = next;
                word = space + 1;
            }
            lines.addElement(line);
            if (end < 0) return lines;
            // Add 2 to skip both characters of the break. For example, "a\\nb" gives the lines "a"
            // and "b".
            start = end + 2;
        }
    }
}
