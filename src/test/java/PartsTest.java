/*
 * Tests the pieces below the screens one at a time: the saved-data round trip, which table 4
 * sprites each difficulty keeps and when pages are released, and the polygon and box hit tests.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The rules the map and menu rest on: saved data, the sprite tables and the hit tests. */
public class PartsTest {

    @Before
    public void setUp() throws Exception {
        Device.fresh();
    }

    @Test
    public void savedDataIsLoadedAgain() {
        GameData.load();
        // Fresh defaults leave level 0 open at 0, levels 1 to 4 locked at -1 and the last five at
        // 0.
        assertArrayEquals(new int[] {0, -1, -1, -1, -1, 0, 0, 0, 0, 0}, GameData.scores);
        GameData.scores[2] = 7;
        GameData.done[3] = true;
        GameData.save();
        GameData.scores[2] = -1;
        GameData.done[3] = false;
        GameData.load();
        assertEquals(7, GameData.scores[2]);
        assertTrue(GameData.done[3]);
    }

    @Test
    public void difficultyKeepsOneRangeOfTableFour() {
        // The first and last ids of the ranges 5..9, 10..15, 16..21 and 22..27 of table 4.
        int[][] ranges = {{131121, 131213}, {131184, 131223}, {131174, 131215}, {131176, 131214}};
        try {
            for (int difficulty = 0; difficulty <= 4; difficulty++) {
                Config.difficulty = difficulty;
                SpriteCache.loadChunk(4, 0, 0);
                for (int r = 0; r < ranges.length; r++) {
                    // Difficulties 0 to 3 keep only the range at their own index; difficulty 4
                    // keeps all four.
                    boolean kept = difficulty == 4 || r == difficulty;
                    assertEquals(kept, SpriteCache.getSprite(ranges[r][0]) != null);
                    assertEquals(kept, SpriteCache.getSprite(ranges[r][1]) != null);
                }
                // Sprite 131483 loads at every difficulty and goes with releasePage(4), while page
                // 1's sprite 131415 survives releasePage(1).
                assertNotNull(SpriteCache.getSprite(131483));
                SpriteCache.releasePage(4);
                assertNull(SpriteCache.getSprite(131483));
            }
        } finally {
            Config.difficulty = 0;
        }
        SpriteCache.loadChunk(1, 0, 0);
        SpriteCache.releasePage(1);
        assertNotNull(SpriteCache.getSprite(131415));
        assertNull(SpriteCache.getSprite(-1));
    }

    @Test
    public void hitTests() {
        // All values are shifted left 7, in units of 1/128. Level 1's node (-103, -20) lies
        // outside this shape, and x = -220 is left of every corner.
        int[][] level0 = {{-214 << 7, -109 << 7}, {-177 << 7, -119 << 7}, {-56 << 7, -64 << 7}, {-192 << 7, -42 << 7}};
        assertTrue(Collision.inside(-160 << 7, -84 << 7, level0));
        assertFalse(Collision.inside(-103 << 7, -20 << 7, level0));
        assertFalse(Collision.inside(-220 << 7, -84 << 7, level0));
        // Equal points overlap, but a gap of exactly 5 on either axis, equal to the sizes passed,
        // counts as apart.
        assertTrue(Collision.overlaps(10, 20, 10, 20, 5, 5));
        assertFalse(Collision.overlaps(15, 20, 10, 20, 5, 5));
        assertFalse(Collision.overlaps(10, 25, 10, 20, 5, 5));
    }
}
