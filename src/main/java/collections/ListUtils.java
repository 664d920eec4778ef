/*
 * Exposes a string array as a raw List that stays backed by that same array.
 */
package collections;

import java.util.Arrays;
import java.util.List;

public final class ListUtils {
    /** A fixed-size list over the elements, in array order. */
    public static List listOf(String[] elements) {
        return Arrays.asList(elements);
    }
}
