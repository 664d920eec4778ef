/*
 * Presizes hash maps: for example 2 expected entries give 3, and 6 give 9, from 6 / 0.75 + 1.
 */
package collections;

public final class MapUtils {
    /** A HashMap capacity that holds expected entries under the default load factor of 0.75 without growing. */
    public static int capacityFor(int expected) {
        return expected < 3 ? expected + 1 : (int) (expected / 0.75f + 1.0f);
    }
}
