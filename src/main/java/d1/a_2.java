package d1;

/**
 * Sets the look of the system bars.
 */
public abstract class a_2 {
    /** Light status bars, with dark content, or dark ones. */
    public abstract void j0(boolean light);

    /** Light navigation bars, with dark content, or dark ones. */
    public abstract void i0(boolean light);
}
