package Z0;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The integers from first to last, by step; g is the last element that the step reaches.
 */
public final class c_2 implements Iterable<Integer> {
    private final int e;
    public final int g;
    private final int h;

    /** step is positive. When first is past last, the range is empty. */
    public c_2(int first, int last, int step) {
        this.e = first;
        this.g = first >= last ? last : last - (int) (((long) last - first) % step);
        this.h = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new Iterator<Integer>() {
            private int next = e;
            private boolean hasNext = e <= g;

            @Override
            public boolean hasNext() {
                return hasNext;
            }

            @Override
            public Integer next() {
                if (!hasNext) throw new NoSuchElementException();
                int value = next;
                if (value == g) hasNext = false; else next += h;
                return value;
            }
        };
    }
}
