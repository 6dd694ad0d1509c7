import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A queue of message boxes in the middle of the screen. Confirm (bit 16, key 5 or FIRE, a soft
 * key or a tap) closes the box on top.
 */
public final class KeyHandler {

    /** The lines of each box. */
    private final Vector texts = new Vector();
    private final Vector types = new Vector();
    private boolean confirm;
    private int width;

    /** Adds a box; type 1 is drawn on yellow, type 0 on white. */
    public void show(String text, int type) {
        // load must run first: while width is 0 the wrap width is -8, and every word gets a line
        // of its own.
        texts.addElement(GameData.hud.lines(text, width - 8));
        types.addElement(new Integer(type));
    }

    /** True while a box waits. */
    public boolean isActive() {
        return !texts.isEmpty();
    }

    /** True while a box is on screen. */
    public boolean isVisible() {
        return isActive();
    }

    public void processKey(int lastKey, int keyBits) {
        // Any key of the frame confirms, not only bit 16.
        if ((keyBits & 16) != 0 || lastKey != -1) confirm = true;
    }

    public void onKey(int key, int type) {
        // FIRE comes back as KEY_NUM5 from getKeyAction, so it confirms the same way as key 5.
        if (type == 0 && Platform.getKeyAction(key) == Canvas.KEY_NUM5) confirm = true;
    }

    public void onPointer(int x, int y, int type) {
        if (type == 0) confirm = true;
    }

    /** Closes the top box on confirm; returns 2 on the frame the last box closed, else 0. */
    public int update(int dt) {
        // A confirm with no box waiting is dropped, so it cannot close a box added later.
        boolean close = confirm && isActive();
        confirm = false;
        if (close) {
            texts.removeElementAt(0);
            types.removeElementAt(0);
            // 2 comes only on the frame the queue empties; closing any earlier box gives 0.
            if (texts.isEmpty()) return 2;
        }
        return 0;
    }

    public void reset() {
        texts.removeAllElements();
        types.removeAllElements();
        confirm = false;
    }

    public void load() {
        width = Platform.getWidth() - 16;
    }

    public void paint(Graphics g) {
        if (!isVisible()) return;
        Vector lines = (Vector) texts.firstElement();
        int lineHeight = GameData.hud.size();
        int height = lines.size() * lineHeight + 8;
        // width is the screen less 16, so the box has 8 pixels on each side and is centred
        // vertically too.
        int x = (Platform.getWidth() - width) >> 1;
        int y = (Platform.getHeight() - height) >> 1;
        g.setColor(((Integer) types.firstElement()).intValue() == 1 ? 0xffffa0 : 0xffffff);
        g.fillRect(x, y, width, height);
        g.setColor(0x000000);
        // drawRect covers width + 1 pixels, so the -1 keeps the outline on the fill.
        g.drawRect(x, y, width - 1, height - 1);
        for (int i = 0; i < lines.size(); i++) {
            GameData.hud.draw(g, (String) lines.elementAt(i), x + 4, y + 4 + i * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }
}
