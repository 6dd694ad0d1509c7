/*
 * Caches Sprite objects in a static Hashtable keyed by Integer id, filled from five fixed id
 * tables. loadChunk loads one page of up to 300 ids from a table, skipping -1 entries and, for
 * table 4, the difficulty blocks that don't match Config.getDifficulty(). getSprite reads the
 * cache, and releasePage unloads every sprite of a table above 1. All state is static, so every
 * caller shares one cache.
 */
import java.util.Hashtable;

public final class SpriteCache {

    private static Hashtable cache        = new Hashtable();
    /**
     * The table index is loadChunk's group and releasePage's pageIdx. The order of table 4
     * matters, because the difficulty ranges are positions in it.
     */
    private static final int[][]  idTables     = {
        new int[0],
        {
            131415, 131414, 131416, 131417, 131418, 131419, 131420, 131421, 131422, 131423, 131424, 131425, 131426,
            131427, 131428, 131429, 131430, 131431, 131432, 131433, 131434, 131435, 131436, 131437, 131438, 131439,
            131440, 131441, 131442, 131443, 131444, 131445, 131446, 131447, 131448, 131449, 131450, 131451, 131452,
            131453, 131454, 131455, 131456, 131457, 131458, 131459, 131460, 131461, 131462, 131463
        },
        {
            131116, 131114, 131117, 131118, 131119, 131115, 131192, 131193, 131191, 131194, 131195, 131113, 131081,
            131083, 131078, 131080
        },
        {
            131155, 131151, 131150, 131154, 131156, 131227, 131147, 131148, 131157, 131146, 131149, 131229, 131274,
            131269, 131266, 131265, 131263, 131268, 131262, 131270, 131264, 131260, 131259, 131261, 131158, 131380,
            131159, 131331, 131326, 131160, 131286, 131287, 131284, 131285, 131202, 131204, 131282, 131283, 131383,
            131162, 131161, 131201, 131312, 131313, 131340, 131341, -1, 131329, 131330, 131347, 131228, 131304, 131303,
            131232, 131231, 131234, 131233, 131230, 131302, 131322, 131316, 131306, 131305, 131314, 131349, 131353,
            131351, 131352, 131357, 131348, 131381, 131382, 131389, 131390, 131386, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 131133, 131190, 131211, 131210, 131277, 131281, 131132,
            131217, 131219, 131128, 131129, 131275, 131123, 131131, 131130, 131125, 131124, 131126, 131199, 131218,
            131197, 131198, 131255, 131254, 131222, 131221, 131220, 131196, 131200, 131258, 131256, 131253, 131257,
            131280, 131278, 131279, 131127, 131247, 131252, 131474, 131473, 131468, 131244, 131245, 131240, 131239,
            131243, 131249, 131241, 131236, 131477, 131476, 131478, 131480, 131479
        },
        {
            131483, 131110, 131276, 131327, 131111, 131121, 131134, 131135, 131212, 131213, 131184, 131186, 131179,
            131183, 131171, 131223, 131176, 131182, 131173, 131175, 131172, 131214, 131174, 131185, 131181, 131178,
            131177, 131215, 131180, 131328, 131205, 131112, 131209, 131206, 131208, 131207, -1, 131120, 131216, 131235,
            131267, 131271, 131273, 131272, -1, -1, 131136, 131317, -1, 131137, 131308, 131138, 131139, 131140, 131141,
            131142, 131143, 131144, 131145, 131319, 131153, 131187, 131122, 131318, 131163, 131169, 131166, 131242,
            131238, 131226, 131152, -1, 131333, 131336, 131338, 131337, 131339
        }
    };
    // Index ranges into table 4 that are loaded selectively by difficulty
    private static final int firstRangeStart;
    private static final int firstRangeEnd;
    private static final int secondRangeStart;
    private static final int secondRangeEnd;
    private static final int thirdRangeStart;
    private static final int thirdRangeEnd;
    private static final int fourthRangeStart;
    private static final int fourthRangeEnd;

    static {
        // This block must stay after idTables, because static initialisers run in text order. With
        // the table as shown, the ranges resolve to positions 5..9, 10..15, 16..21 and 22..27,
        // four adjacent blocks.
        firstRangeStart = indexOf(4, 131121);
        firstRangeEnd = indexOf(4, 131213);
        secondRangeStart = indexOf(4, 131184);
        secondRangeEnd = indexOf(4, 131223);
        thirdRangeStart = indexOf(4, 131176);
        thirdRangeEnd = indexOf(4, 131214);
        fourthRangeStart = indexOf(4, 131174);
        fourthRangeEnd = indexOf(4, 131215);
    }

    private static int indexOf(int group, int id) {
        // The group argument is not read: the search always runs over idTables[4] and returns the
        // first matching position, or -1 when id is -1 or not found.
        int[] table = idTables[4];
        for (int idx = 0; idx < table.length; idx++) {
            if (id == -1) return -1;
            if (id == table[idx]) return idx;
        }
        return -1;
    }

    public static int pageCount(int group) {
        // Uses integer division: 50 ids give 1 page, and exactly 300 give 2, where the second page
        // loads nothing because its base equals the length.
        return 1 + idTables[group].length / 300;
    }

    public static void loadChunk(int group, int pageIdx, int dummy) {
        int base = pageIdx * 300;
        for (int i = base; i < base + 300 && i < idTables[group].length; i++) {
            if (i < idTables[group].length) {
                int spriteId = idTables[group][i];
                if (spriteId != -1) {
                    boolean skip = false;
                    if (group == 4) {
                        int diff = Config.getDifficulty();
                        switch (diff) {
                            case 0:
                                // With those ranges, difficulty 0 keeps only 5..9, 1 keeps 10..15,
                                // 2 keeps 22..27 and 3 keeps 16..21. Any other value skips
                                // nothing, and positions outside 5..27 always load.
                                if (i >= firstRangeStart && i <= fourthRangeEnd && (i < firstRangeStart || i > firstRangeEnd)) skip = true;
                                break;
                            case 1:
                                if (i >= firstRangeStart && i <= fourthRangeEnd && (i < secondRangeStart || i > secondRangeEnd)) skip = true;
                                break;
                            case 2:
                                if (i >= firstRangeStart && i <= fourthRangeEnd && (i < fourthRangeStart || i > fourthRangeEnd)) skip = true;
                                break;
                            case 3:
                                if (i >= firstRangeStart && i <= fourthRangeEnd && (i < thirdRangeStart || i > thirdRangeEnd)) skip = true;
                                break;
                        }
                    }
                    if (!skip) {
                        Integer idObj = new Integer(spriteId);
                        // put replaces any sprite already cached under this id.
                        cache.put(idObj, new Sprite(SpriteLoader.load(spriteId)));
                    }
                }
            }
        }
    }

    public static void releasePage(int pageIdx) {
        // Tables 0 and 1 are left cached. pageIdx selects a whole table here, and a value above 4
        // throws ArrayIndexOutOfBoundsException.
        if (pageIdx <= 1) return;
        for (int i = 0; i < idTables[pageIdx].length; i++) {
            int spriteId = idTables[pageIdx][i];
            if (spriteId != -1) {
                Sprite sprite = (Sprite) cache.remove(new Integer(spriteId));
                // Ids that were never loaded, such as those skipped for difficulty, give null from
                // remove and are passed over.
                if (sprite != null) sprite.unload();
            }
        }
        System.gc();
    }

    public static Sprite getSprite(int id) {
        // Returns null for -1 and for any id that is not currently loaded.
        if (id == -1) return null;
        return (Sprite) cache.get(new Integer(id));
    }
}
