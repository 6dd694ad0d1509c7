/*
 * Holds a fixed row of sprites fetched from SpriteCache, a 4x6 grid of counters, a queue of
 * pending items and two last-index markers. reset zeroes column 2 of each counter row, sets both
 * markers to -1 and empties the queue.
 */
import java.util.Vector;

public class SlotManager {

    private static final int[] emptySlots   = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    private Sprite[] slots;
    private Vector pending = new Vector();

    int[][] counters = new int[4][6];
    private int[] lastIndices = new int[2];

    public SlotManager(int dummy) {
        slots = new Sprite[emptySlots.length];
        for (int i = emptySlots.length - 1; i >= 0; i--) {
            slots[i] = SpriteCache.getSprite(emptySlots[i]);
            if (slots[i] != null) slots[i].setAnimation(0, 1, false);
        }
        reset();
    }

    public void reset() {
        for (int i = 0; i < counters.length; i++) counters[i][2] = 0;
        for (int i = lastIndices.length - 1; i >= 0; i--) lastIndices[i] = -1;
        pending.removeAllElements();
    }
}
