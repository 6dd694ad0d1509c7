import javax.microedition.lcdui.Graphics;

/**
 * Placeholder art: a box of one colour around an anchor, and frames, rectangles relative to the
 * anchor, that the animation steps through. The box is filled; where there are several frames,
 * each is outlined.
 */
public final class Sprite {

    /** The Graphics that drawAt draws with, handed over by the engine before it paints. */
    static Graphics graphics;
    private static final int FRAME_TIME = 150;
    private static final int BLINK_TIME = 400;

    public static final class Frame {
        public int x, y, width, height;
    }

    private final int color, width, height, left, top;
    private final Frame[] frames;
    private int current;
    private int time;
    private int loops;
    private int loopsLeft;
    private int blink;
    int posX, posY;

    /** data: colour, width, height, minX, top, then x, y, width, height a frame. */
    public Sprite(int[] data) {
        color = data[0];
        width = data[1];
        height = data[2];
        left = data[3];
        top = data[4];
        // Values beyond a multiple of four are ignored: 9 values give one frame, 5 give none.
        frames = new Frame[(data.length - 5) / 4];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new Frame();
            frames[i].x = data[5 + i * 4];
            frames[i].y = data[6 + i * 4];
            frames[i].width = data[7 + i * 4];
            frames[i].height = data[8 + i * 4];
        }
    }

    public Frame frame(int j) {
        return frames[j];
    }

    public int extentX() {
        return width;
    }

    public int extentY() {
        return height;
    }

    /** The distance from the anchor to the left edge. */
    public int minX() {
        return left;
    }

    /** The distance from the anchor to the top edge. */
    public int top() {
        return top;
    }

    /** Draws with the anchor at (x, y); a blinking sprite draws only in the first half of a blink. */
    public void draw(Graphics g, int x, int y) {
        // blink runs from 0 to 799, and the sprite is hidden from 400 on.
        if (blink >= BLINK_TIME) return;
        g.setColor(color);
        g.fillRect(x - left, y - top, width, height);
        g.setColor(0x000000);
        // A single frame is not outlined, only filled.
        for (int i = 0; frames.length > 1 && i < frames.length; i++) {
            // The -1 keeps the outline inside the frame, since drawRect covers width + 1.
            g.drawRect(x + frames[i].x, y + frames[i].y, frames[i].width - 1, frames[i].height - 1);
        }
    }

    public void drawAt(int x, int y) {
        draw(graphics, x, y);
    }

    /** Steps through the frames; after the set number of loops (0: endless) it stays on the last. */
    public void animate(int dt) {
        // When the loops are done, time stops too, so the last frame stays.
        if (loops > 0 && loopsLeft == 0) return;
        time += dt;
        // A long dt can pass several frames: 320 ms moves two frames and keeps 20 ms.
        while (time >= FRAME_TIME) {
            time -= FRAME_TIME;
            // Each wrap to frame 0 uses one loop, so loops 1 plays the frames once and stays on
            // the last.
            if (current + 1 < frames.length) {
                current++;
            } else if (loops == 0 || --loopsLeft > 0) {
                current = 0;
            } else {
                return;
            }
        }
    }

    /** Starts the animation again from its first frame for that many loops. */
    public void setAnimation(int anim, int loops, boolean flag) {
        this.loops = loops;
        loopsLeft = loops;
        current = 0;
        time = 0;
    }

    /** Placeholder art has one animation a sprite: a state starts it again, endless. */
    public void setState(int s) {
        setAnimation(s, 0, false);
    }

    public void setFrame(int f) {
        current = f;
        time = 0;
    }

    public int currentFrame() {
        return current;
    }

    /** Placeholder art holds no image, so there is nothing to free. */
    public void unload() {
    }

    /** Where the owner draws this sprite, as a marker. */
    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    /** Blinks the sprite: shown and hidden in turn. */
    public void update(int dt) {
        // The modulo keeps blink below 800, so it never overflows however long it runs.
        blink = (blink + dt) % (2 * BLINK_TIME);
    }
}
