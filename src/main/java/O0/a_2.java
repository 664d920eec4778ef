package O0;

/**
 * Thrown where a branch that cannot be reached is reached.
 */
public final class a_2 extends RuntimeException {
    public a_2() {
        super();
    }
}
