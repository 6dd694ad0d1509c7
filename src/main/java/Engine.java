import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas and its loop, about 20 frames a second: the demo menu first, then the
 * level map. It hands keys, pointer and soft-key commands to the screen on show and paints it,
 * with the soft-key labels on a bar at the bottom.
 */
public final class Engine extends Canvas implements Runnable {

    private static final int FRAME_TIME = 50;
    private static volatile boolean running;
    final ResultMenu resultMenu;
    /** The map while it is on show, else null: the menu is. */
    GameScreen map;
    private int playTime;

    public Engine() {
        setFullScreenMode(true);
        Platform.canvas = this;
        GameData.load();
        resultMenu = new ResultMenu();
        running = true;
    }

    public static void shutdown() {
        running = false;
    }

    public void run() {
        long last = System.currentTimeMillis();
        while (running) {
            long now = System.currentTimeMillis();
            // dt is the real time since the last frame, so a slow frame steps further. The first
            // frame gets close to 0.
            step((int) (now - last));
            last = now;
            repaint();
            serviceRepaints();
            // Time spent stepping and painting is taken off the 50 ms: a 30 ms frame sleeps 20.
            // The sleep is at least 1 ms even when the frame overran.
            long rest = FRAME_TIME - (System.currentTimeMillis() - now);
            try {
                Thread.sleep(rest > 0 ? rest : 1);
            } catch (InterruptedException e) {
                // An interrupt ends the loop for good; running stays as it was.
                return;
            }
        }
    }

    /** One frame of dt ms. */
    synchronized void step(int dt) {
        // step, paint and the input handlers share one lock, so input and painting never see a
        // half-stepped frame.
        if (map == null) {
            // The command is read and cleared together, so the menu handles each soft-key press
            // once.
            int input = Platform.pending;
            Platform.pending = 0;
            if (resultMenu.update(input) == 4) showMap();
        } else if (map.update(dt) == 7) {
            SpriteCache.releasePage(2);
            resultMenu.handleKey(2);
            map = null;
        } else if (resultMenu.timeLimit > 0 && (playTime += dt) >= resultMenu.timeLimit) {
            playTime = 0;
            resultMenu.handleKey(4);
            map = null;
        }
        // Entering a level (-2) marks the data dirty too: the level screen is not part of this
        // game, so the map stays after the save.
        if (GameData.dataDirty) {
            // The flag is cleared only after save returns, so a failed save throws and leaves it
            // set.
            GameData.save();
            GameData.dataDirty = false;
        }
    }

    private void showMap() {
        // Every page of tables 1 and 2 is loaded before the map exists, so the map never sees a
        // missing page.
        for (int table = 1; table <= 2; table++) {
            for (int page = 0; page < SpriteCache.pageCount(table); page++) {
                SpriteCache.loadChunk(table, page, 0);
            }
        }
        // The map's commands; the intro story of phase 3 sets its own.
        Platform.commands = new int[] {0, 13};
        map = new GameScreen();
        // The phases run in order 0 to 3 on the one map.
        for (int phase = 0; phase < 4; phase++) map.setPhase(phase);
    }

    protected synchronized void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        // The clip is widened again because a screen's paint may have narrowed it; the bar needs
        // the full area.
        g.setClip(0, 0, width, height);
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        // Sprite.drawAt draws with this, so it must be set before any screen paints.
        Sprite.graphics = g;
        if (map != null) {
            map.paint(g);
        } else if (Platform.menu != null) {
            Platform.menu.paint(g);
        }
        int bar = Platform.getBarHeight();
        g.setClip(0, 0, width, height);
        g.setColor(0x203040);
        g.fillRect(0, height - bar, width, bar);
        Config.font.color = 0xffffff;
        for (int slot = 0; slot < 2; slot++) {
            // The bar label is the current command's, so it changes when a screen swaps the
            // commands array.
            int command = Platform.commands[slot];
            // In the menu 0 is no command; on the map it enters the level.
            if (command != 0 || map != null) {
                Config.font.draw(g, Platform.label(command), slot == 0 ? 2 : width - 2, height - bar + 1,
                        Graphics.TOP | (slot == 0 ? Graphics.LEFT : Graphics.RIGHT));
            }
        }
        Config.font.reset();
    }

    /** The left (slot 0) or right soft key: its current command goes to the screen on show. */
    private void command(int slot) {
        int command = Platform.commands[slot];
        if (map != null) {
            map.handleKey(command, 3);
        } else {
            // The menu reads this on its next step.
            Platform.pending = command;
        }
    }

    protected synchronized void keyPressed(int key) {
        // Key codes -6 and -7 are the soft keys. They go to the current commands, never as plain
        // keys to the map, and their releases are dropped.
        if (key == -6 || key == -7) {
            command(key == -6 ? 0 : 1);
        } else if (map != null) {
            map.handleKey(key, 0);
        }
    }

    protected synchronized void keyReleased(int key) {
        if (map != null && key != -6 && key != -7) map.handleKey(key, 1);
    }

    protected synchronized void pointerPressed(int x, int y) {
        // A tap on the bar is a soft key: the left half is slot 0 and the right half slot 1.
        if (y >= getHeight() - Platform.getBarHeight()) {
            command(x < getWidth() / 2 ? 0 : 1);
        } else if (map != null) {
            map.handlePointer(x, y, 0);
        }
    }

    protected synchronized void pointerReleased(int x, int y) {
        if (map != null) map.handlePointer(x, y, 1);
    }

    protected synchronized void pointerDragged(int x, int y) {
        if (map != null) map.handlePointer(x, y, 2);
    }
}
