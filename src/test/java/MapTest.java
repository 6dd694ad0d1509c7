/*
 * Drives the level map through a windowless engine and checks the static state it leaves. Each
 * test starts from Device.fresh and saves GameData before launching. It then steps 50 ms frames
 * and sends key codes or taps, reading GameScreen, GameData, Platform.commands and what map.update
 * returns.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** The level map and its story: moving, entering, taps, the intro and ending, the cheat. */
public class MapTest {

    @Before
    public void setUp() throws Exception {
        Device.fresh();
    }

    /** The map of a launch with the intro already seen. */
    private static Engine map() {
        // Loading first keeps every other saved field at its stored default, so flag 25 is the
        // only change written back.
        GameData.load();
        GameData.done[25] = true;
        GameData.save();
        return Device.launchToMap();
    }

    @Test
    public void upAndDownMoveWithinTheLevelsAndFireEntersOnlyOpenOnes() {
        Engine engine = map();
        // Up at the top keeps the selection at 0, and six downs stop at 4, so the cursor is held
        // to indexes 0 to 4.
        Device.press(engine, Canvas.KEY_NUM2);
        assertEquals(0, GameScreen.selected);
        for (int i = 0; i < 6; i++) Device.press(engine, Canvas.KEY_NUM8);
        assertEquals(4, GameScreen.selected);
        // After 100 frames of 50 ms the context names the fifth level, one more than the
        // zero-based index.
        for (int i = 0; i < 100; i++) engine.step(50);
        assertEquals("Level 5", GameScreen.context);
        GameData.done[0] = false;
        // Level 4 is still locked from the saved defaults, so fire there leaves flag 0 unchanged.
        Device.press(engine, Canvas.KEY_NUM5);
        assertFalse(GameData.done[0]);
        for (int i = 0; i < 4; i++) Device.press(engine, Canvas.KEY_NUM2);
        Device.press(engine, Canvas.KEY_NUM5);
        assertEquals(0, GameScreen.selected);
        assertTrue(GameData.done[0]);
        assertNotNull(engine.map);
        GameData.load();
        assertTrue(GameData.done[0]);
    }

    @Test
    public void tapSelectsALevelAndASecondTapEntersIt() {
        Engine engine = map();
        // Score 0 opens level 1, which starts at -1 like the other locked levels.
        GameData.scores[1] = 0;
        for (int i = 0; i < 100; i++) engine.step(50);
        // Level 0 in view: the map's top left corner is at the screen's, so level 1's node,
        // (-103, -20) from the map's anchor, is at (121, 108).
        engine.pointerPressed(121, 108);
        // The first tap only selects and answers -1; a second tap on the selected node answers -2.
        // A tap away from every node leaves the selection.
        assertEquals(-1, engine.map.update(0));
        assertEquals(1, GameScreen.selected);
        engine.pointerPressed(121, 108);
        assertEquals(-2, engine.map.update(0));
        engine.pointerPressed(40, 200);
        engine.map.update(0);
        assertEquals(1, GameScreen.selected);
    }

    @Test
    public void backCommandLeavesTheMap() {
        Engine engine = map();
        engine.keyPressed(-7);
        assertEquals(7, engine.map.update(50));
    }

    @Test
    public void introPagesOnConfirmThenTheLevelMessageFollows() {
        // Without flag 25 saved, the launch opens on the intro: two confirms page it, and the
        // third ends it.
        Engine engine = Device.launchToMap();
        Device.press(engine, Canvas.KEY_NUM5);
        Device.press(engine, Canvas.KEY_NUM5);
        assertArrayEquals(new int[] {15, 14}, Platform.commands);
        assertFalse(GameData.done[0]);
        Device.press(engine, Canvas.KEY_NUM5);
        assertArrayEquals(new int[] {0, 13}, Platform.commands);
        assertTrue(GameData.done[0]);
        assertTrue(GameData.actionTaken);
        // The level 0 message now holds the keys: the soft key closes it and stays on the map.
        engine.keyPressed(-7);
        engine.step(50);
        engine.keyPressed(-7);
        assertEquals(7, engine.map.update(50));
        Device.launchToMap();
        assertArrayEquals(new int[] {0, 13}, Platform.commands);
    }

    @Test
    public void skipEndsTheIntroAtOnce() {
        Engine engine = Device.launchToMap();
        engine.keyPressed(-7);
        engine.step(50);
        assertArrayEquals(new int[] {0, 13}, Platform.commands);
        assertTrue(GameData.done[0]);
    }

    @Test
    public void endingOpensWithEveryLevelPlayedAndLevelFourSelected() {
        GameData.load();
        GameData.done[25] = true;
        // Progress in all five levels plus selection 4 make the launch open on the intro's
        // commands; one tap moves on.
        for (int i = 0; i < 5; i++) GameData.progress[i] = 1;
        GameData.save();
        GameScreen.selected = 4;
        Engine engine = Device.launchToMap();
        assertArrayEquals(new int[] {15, 14}, Platform.commands);
        engine.pointerPressed(88, 100);
        engine.step(50);
        assertArrayEquals(new int[] {0, 13}, Platform.commands);
    }

    @Test
    public void keyZeroOpensLockedLevelsOnlyWhileTheCheatIsArmed() {
        Engine engine = map();
        // Without the cheat, key 0 leaves level 1 locked; once armed, it sets locked levels 1 and
        // 4 to score 0.
        Device.press(engine, Canvas.KEY_NUM0);
        assertEquals(-1, GameData.scores[1]);
        GameData.cheatArmed = true;
        Device.press(engine, Canvas.KEY_NUM0);
        assertEquals(0, GameData.scores[1]);
        assertEquals(0, GameData.scores[4]);
    }
}
