/** A counter of the level play; the map clears it when a level is entered. */
public final class Counter {

    /**
     * It is static, so there is one value for the whole program.
     */
    public static int value;
}
