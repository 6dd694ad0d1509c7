import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text that appears letter by letter at a height, centred. The story dialog's page panel is one
 * too: a key or a tap shows its page whole, and then it draws the continue marker.
 */
public final class TextAnimator {

    private static final int LETTER_TIME = 50;
    private final int y;
    private String text;
    private Vector lines;
    private int time;
    /** 1 while the letters appear. */
    public int state;
    /** The letters shown, negative while the delay runs. */
    public int position;
    /** The continue marker drawn once the text is whole, or null. */
    Sprite cursor;

    public TextAnimator(int y) {
        this.y = y;
    }

    /** Starts the text of that id after delay ms. */
    public void start(int textId, int delay) {
        text = Platform.getString(textId);
        lines = Config.font.lines(text, Platform.getWidth() - 8);
        time = -delay;
        // -1 keeps paint from drawing anything while the delay runs.
        position = delay > 0 ? -1 : 0;
        state = 1;
    }

    /** Shows the text whole. */
    public void skip() {
        // state 0 stops update, so the text stays whole.
        position = text.length();
        state = 0;
    }

    public void update(int dt) {
        if (state != 1) return;
        time += dt;
        // 175 ms after the delay, 3 letters show.
        position = time < 0 ? -1 : Math.min(text.length(), time / LETTER_TIME);
        if (position == text.length()) state = 0;
    }

    public void paint(Graphics g) {
        // Nothing is drawn before the first start.
        if (text == null) return;
        int left = position;
        for (int i = 0; i < lines.size() && left > 0; i++) {
            String line = (String) lines.elementAt(i);
            Config.font.draw(g, line.substring(0, Math.min(left, line.length())), Platform.getWidth() >> 1,
                    y + i * Config.font.size(), Graphics.TOP | Graphics.HCENTER);
            // The +1 counts the space dropped at the wrap, so position keeps counting through the
            // whole text.
            left -= line.length() + 1;
        }
        // The marker shows only once the text is whole.
        if (cursor != null && state == 0) cursor.draw(g, cursor.posX, cursor.posY);
    }

    public void handleKey(int key, int type) {
        if (type == 0 && text != null) skip();
    }

    public void handlePointer(int x, int y, int type) {
        if (type == 0 && text != null) skip();
    }
}
