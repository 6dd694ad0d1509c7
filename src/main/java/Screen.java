import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A menu screen: a header, a body text and the commands of the two soft keys. */
public final class Screen {

    /** The commands of the left and right soft key; 0 is none. */
    public int[] actions = new int[2];
    private String header;
    private int headerAlign;
    private String body;
    private Vector lines;
    private int gap;
    private int margin;
    private int width;

    /** The gap between lines and the margin, in pixels; the menu has one column. */
    public void setLayout(int columns, int gap, int margin) {
        this.gap = gap;
        this.margin = margin;
    }

    /** The header, centred when align is 1. */
    public void addLabel(String text, Image image, int align) {
        header = text;
        headerAlign = align;
    }

    /** The body: the two characters \n break the line, and long lines wrap. */
    public void addItem(int id, int kind, String text, Image[] images, int align) {
        body = text;
    }

    /** Sets the width and wraps the body to it. */
    public void setPosition(int width, int height, boolean flag) {
        this.width = width;
        // The wrap width leaves the margin and 4 pixels on each side: a width of 240 with margin 4
        // wraps at 224. paint needs lines, so this must come first.
        lines = Config.font.lines(body, width - 2 * (margin + 4));
    }

    /** Makes this the menu on show, and its actions the soft keys' commands. */
    public void enter() {
        Platform.menu = this;
        // The soft keys use this same array, so later changes to actions change them too.
        Platform.commands = actions;
    }

    /** {slot, command} when input is one of this screen's commands, else null. */
    public int[] action(int input) {
        for (int slot = 0; slot < actions.length; slot++) {
            // Input 0 never matches, so an empty slot is not triggered when there is no input.
            if (input != 0 && actions[slot] == input) return new int[] {slot, input};
        }
        return null;
    }

    public void paint(Graphics g) {
        GameFont font = Config.font;
        int x = margin + 4;
        int lineHeight = font.size() + gap;
        if (headerAlign == 1) {
            // The header's top gap equals its left inset, x.
            font.draw(g, header, width >> 1, x, Graphics.TOP | Graphics.HCENTER);
        } else {
            font.draw(g, header, x, x, Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 0; i < lines.size(); i++) {
            // i + 2 leaves one empty line between the header and the body.
            font.draw(g, (String) lines.elementAt(i), x, x + (i + 2) * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }
}
