/** Hit tests of the touch input. */
public final class Collision {

    /** True when (px, py) lies in the rectangle; its left and top edges count, the others don't. */
    public static boolean overlaps(int px, int py, int x, int y, int w, int h) {
        // With x 10 and w 5, px 10 hits and px 15 misses, so two rectangles side by side never
        // both claim a point.
        return px >= x && py >= y && px < x + w && py < y + h;
    }

    /** True when (x, y) lies inside the polygon of {x, y} corners (even-odd rule). */
    public static boolean inside(int x, int y, int[][] polygon) {
        boolean in = false;
        // j starts at the last corner, so the closing edge from the last corner back to the first
        // is tested too.
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            int xi = polygon[i][0], yi = polygon[i][1];
            int xj = polygon[j][0], yj = polygon[j][1];
            // Products of 1/128 fixed point values can pass the int range, so they are long.
            if ((yi > y) != (yj > y)
                    && (long) (x - xi) * (yj - yi) < (long) (xj - xi) * (y - yi) == (yj > yi)) {
                in = !in;
            }
        }
        // An empty polygon has no edges and gives false.
        return in;
    }
}
