// Constant lookup tables shared by the game code.
public final class GameTables {

    /**
     * levelWidths and spawnWidths hold identical values, while every spawnHeights entry is below
     * the levelHeights entry at the same index, e.g. 51 against 76 at index 0.
     */
    public static final int[] levelWidths    = { 128, 140, 153, 166, 179 };
    public static final int[] levelHeights   = {  76,  76,  76,  89, 102 };
    public static final int[] spawnWidths    = { 128, 140, 153, 166, 179 };
    public static final int[] spawnHeights   = {  51,  51,  51,  64,  76 };
    /**
     * Each array has seven entries repeating one value, so any index from 0 to 6 gives 2200 or
     * 2500.
     */
    public static final int[] tickDelays     = {2200, 2200, 2200, 2200, 2200, 2200, 2200};
    public static final int[] tickPeriods    = {2500, 2500, 2500, 2500, 2500, 2500, 2500};
    /**
     * Both arrays have four entries and are not sorted; index 3 holds the largest value in each.
     */
    public static final int[] goldRewards    = {  15,  10,  20,  35};
    public static final int[] hpRewards      = {  50,  25,   5, 100};

    /**
     * Every index from 0 to 3 returns the same value within an array: 54, 74 or 194.
     */
    public static final int[] costsA = {54, 54, 54, 54};
    public static final int[] costsB = {74, 74, 74, 74};
    public static final int[] costsC = {194, 194, 194, 194};
    /**
     * Rows differ in length: row 0 has 10 values rising from 30 to 400, and row 1 has 25 values
     * from 10 to 250 in steps of 10, so valid columns depend on the row.
     */
    public static final int[][] waveSizes = {
        {  30,  60,  90, 120, 150, 200, 250, 300, 350, 400},
        {  10,  20,  30,  40,  50,  60,  70,  80,  90, 100, 110, 120, 130, 140, 150,
          160, 170, 180, 190, 200, 210, 220, 230, 240, 250}
    };
    /**
     * Five rows of three values, each row rising from left to right, e.g. 400, 1000, 2000.
     */
    public static final int[][] towerPrices = {
        {400, 1000, 2000},
        {3000, 5000, 8000},
        {3000, 6000, 10000},
        {4000, 7000, 12000},
        {7000, 11000, 16000},
    };
    // Pairs of values per entry
    public static final int[] textIdsA = {
         281, 131111,
         282, 131111,
         283, 131111,
         284, 131111,
         285, 131111,
         286, 131111,
         287, 131111,
         280, 131183
    };
    /**
     * Its first pair, 280 and 131183, is also the last pair of textIdsA, and every second element
     * here is 131183.
     */
    public static final int[] textIdsB = {
         280, 131183,
         288, 131183,
         290, 131183,
         291, 131183,
         289, 131183,
         292, 131183,
         293, 131183
    };
    /**
     * Five values, each 4 above the one before, from 1507344 to 1507360.
     */
    public static final int[] statusIds = {1507344, 1507348, 1507352, 1507356, 1507360};
    public static final byte[] soundsA = {0, 0, 2, 3};
    public static final byte[] soundsB = {3, 5, 10, 10, 10};
    public static final int[] colors = {10609499, 12443673, 11190263, 16751493, 14005752};
    /**
     * Each row holds one to three values within 0..21, and rows can repeat: {2,3} and {9,0} each
     * appear twice.
     */
    public static final byte[][] prerequisites = {
        { 0 },
        { 3 },
        { 0,3 },
        { 2 },
        { 0,2 },
        { 2,4 },
        { 1 },
        { 1,2 },
        { 1,4 },
        { 2,3 },
        { 0,5 },
        { 5,3 },
        { 2,5 },
        { 7 },
        { 2,7 },
        { 8 },
        { 0,8 },
        { 8,7 },
        { 2,8 },
        { 8,4 },
        { 6 },
        { 6,5 },
        { 0,6 },
        { 9 },
        { 9,0 },
        { 3,9 },
        { 9,0 },
        { 2,9 },
        { 0,4 },
        { 2,3 },
        { 4 },
        { 3,6 },
        { 3,5 },
        { 9,4 },
        { 12,10 },
        { 10,11 },
        { 13,14 },
        { 12,13 },
        { 11,14 },
        { 0,5,6 },
        { 0,6,5 },
        { 15,18 },
        { 16,17 },
        { 17,18 },
        { 15,16 },
        { 19,20,21 }
    };
    /**
     * Eight rows of 3 to 12 values; the last two rows are identical.
     */
    public static final byte[][] pieceSequences = {
        { 29,2,23,4 },
        { 27,29,2,26,10 },
        { 24,4,9 },
        { 9,2,11,0 },
        { 16,24,26,12,32,25,5 },
        { 2,4,10,16,22,28,2,2,45 },
        { 16,24,26,11,2,2,12,32,31,27,5,2 },
        { 16,24,26,11,2,2,12,32,31,27,5,2 }
    };
    /**
     * Lengths are 15, 9, 15, 16 and 19; every array ends with 39.
     */
    public static final byte[] mapTiles1 = {0,6,0,1,2,9,2,3,23,27,0,4,25,2,39};
    public static final byte[] mapTiles2 = {48,30,2,49,50,41,0,51,39};
    public static final byte[] mapTiles3 = {48,2,6,5,4,12,19,0,42,49,50,26,41,51,39};
    public static final byte[] mapTiles4 = {2,5,49,6,30,0,19,5,0,28,5,42,52,41,51,39};
    public static final byte[] mapTiles5 = {48,2,5,0,42,30,49,43,2,22,4,2,42,53,26,19,41,51,39};
    /**
     * Rows 0 and 1 are identical, and so are rows 2 and 3; the two pairs differ only in column 4,
     * 15 against 20.
     */
    public static final byte[][] unitStats = {
        { 5,34,10,35,15,36 },
        { 5,34,10,35,15,36 },
        { 5,34,10,35,20,36 },
        { 5,34,10,35,20,36 },
        { 25,37,30,38,35,35 }
    };
    /**
     * Eleven rows of ten ints; column 6 holds only 0, 1 or 3, and column 7 holds only values from
     * 234 to 237.
     */
    public static final int[][] enemyStats = {
        { 178,35,20,0,0,0,0,234,500,-100 },
        { 178,55,35,0,0,0,1,234,600,-200 },
        { 179,75,50,0,0,0,0,234,600,-200 },
        { 187,80,55,0,0,0,0,234,800,-300 },
        { 180,30,0,100,0,0,1,235,500,-100 },
        { 181,35,0,500,0,0,0,235,600,-200 },
        { 182,60,0,700,0,0,3,235,800,-300 },
        { 183,30,30,0,20,0,0,236,800,-300 },
        { 184,60,55,0,30,0,0,236,900,-400 },
        { 185,60,0,350,20,0,0,237,900,-400 },
        { 186,80,0,500,20,0,0,237,1000,-500 }
    };
    /**
     * Each row equals columns 8 and 9 of the same enemyStats row with the sign of column 9
     * flipped, e.g. 500 and -100 there give {500,100} here, so edits must touch both tables.
     */
    public static final int[][] rewardTable = {
        {500,100},{600,200},{600,200},{800,300},{500,100},
        {600,200},{800,300},{800,300},{900,400},{900,400},{1000,500}
    };
    /**
     * Rows grow from one value to four, and every value lies in 0..10, the row range of
     * enemyStats.
     */
    public static final byte[][] groupIndices = {
        {0},{0,4},{1,2,5},{3,6,7},{3,8,9,10}
    };
    /**
     * Both values also sit in SpriteCache's idTables[1], at positions 21 and 22.
     */
    public static final int[] idsA = {131435, 131436};
    public static final int[] idsB = {0, 1};
    public static final byte[] zeros = {0, 0};
    public static final int[] idsC = {242, 239, 241, 240};
    /**
     * Rows are flat pairs: the first of each pair is 0, 1 or 2 and the second lies in 243..279.
     * Rows 25 and 26 are empty, so a loop over pairs does nothing for them.
     */
    public static final int[][] spawnRules = {
        { 0, 243, 2, 256 },
        { 0, 244, 0, 245, 2, 257 },
        { 1, 246 },
        { 1, 247 },
        { 2, 258 },
        { 2, 259 },
        { 0, 248 },
        { 2, 260 },
        { 1, 249 },
        { 2, 261 },
        { 1, 250 },
        { 1, 251 },
        { 2, 262 },
        { 2, 263 },
        { 1, 252 },
        { 0, 253 },
        { 0, 254 },
        { 2, 264 },
        { 1, 255 },
        { 0, 266 },
        { 0, 276 },
        { 0, 277 },
        { 0, 278 },
        { 0, 279 },
        { 0, 265 },
        new int[0],
        new int[0]
    };
    /**
     * Column 0 stays within 0..7, and rows that share a column 0 value list column 1 in ascending
     * order, e.g. 5, 10, 15 for value 0.
     */
    public static final int[][] waveRules = {
        { 0, 5, 83, 84 },
        { 0, 10, 85, 84 },
        { 0, 15, 86, 84 },
        { 1, 1, 87, 88 },
        { 1, 5, 89, 90 },
        { 1, 15, 91, 90 },
        { 3, 50, 92, 93 },
        { 3, 100, 94, 93 },
        { 3, 250, 95, 93 },
        { 7, 200, 96, 97 },
        { 5, 1500, 98, 99 },
        { 6, 3500, 101, 100 },
        { 4, 6000, 103, 104 },
        { 2, 5, 105, 107 },
        { 2, 30, 106, 107 },
        { 2, 100, 108, 107 }
    };
    public static final int[] linksA = {-1, 294, -1, 295, 0, 296};
    public static final int[] linksB = {-1, 297};
}
