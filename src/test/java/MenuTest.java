/*
 * Checks the demo menu from a fresh store. Each new Engine adds one to the "pc" play counter, and
 * the first frame builds the menu. Platform.commands shows the pair each screen offers, while
 * resultMenu holds the screen state and time limit.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The demo menu: the play counter, the trial, the time limit and back. */
public class MenuTest {

    @Before
    public void setUp() throws Exception {
        Device.fresh();
    }

    @Test
    public void menuCountsPlaysAndItsActionOpensTheMap() {
        Engine engine = new Engine();
        assertEquals(1, Platform.loadRecord("pc")[0]);
        engine.step(50);
        assertNotNull(Platform.menu);
        assertArrayEquals(new int[] {1, 0}, Platform.commands);
        engine.keyPressed(-6);
        engine.step(50);
        assertNotNull(engine.map);
        assertNull(Platform.menu);
        assertArrayEquals(new int[] {15, 14}, Platform.commands);
        new Engine();
        assertEquals(2, Platform.loadRecord("pc")[0]);
    }

    @Test
    public void pastThePlayLimitOnlyBuyAndExitRemain() {
        // A stored count of 5 is past the limit, so only {24, 6} remain and the right soft key
        // exits without a map.
        Platform.saveRecord("pc", new byte[] {5}, 1);
        Engine engine = new Engine();
        engine.step(50);
        assertArrayEquals(new int[] {24, 6}, Platform.commands);
        engine.keyPressed(-7);
        engine.step(50);
        assertTrue(engine.resultMenu.exiting);
        assertNull(engine.map);
    }

    @Test
    public void nolinkLeavesExitAlone() {
        // Filling the table first lets the put edit a loaded entry; the finally clears it so the
        // edit stays in this test.
        Platform.getString(10);
        Platform.strings.put(new Integer(10), "nolink");
        try {
            Platform.saveRecord("pc", new byte[] {5}, 1);
            new Engine().step(50);
            assertArrayEquals(new int[] {0, 6}, Platform.commands);
        } finally {
            Platform.strings = null;
        }
    }

    @Test
    public void timeLimitShowsScreenTwoAndBackShowsTheMenu() {
        Engine engine = Device.launchToMap();
        engine.keyPressed(-7);
        engine.step(50);
        // Stepping the whole limit at once closes the map. The next frame shows state 2; back
        // returns to the map, and back again returns to state 0.
        engine.step(engine.resultMenu.timeLimit);
        assertNull(engine.map);
        engine.step(50);
        assertEquals(2, engine.resultMenu.state);
        assertArrayEquals(new int[] {24, 5}, Platform.commands);
        engine.keyPressed(-7);
        engine.step(50);
        assertNotNull(engine.map);
        engine.keyPressed(-7);
        engine.step(50);
        assertNull(engine.map);
        engine.step(50);
        assertEquals(0, engine.resultMenu.state);
        assertArrayEquals(new int[] {1, 0}, Platform.commands);
    }
}
