package O0;

/**
 * The unit value, returned by calls that give nothing back.
 */
public final class f {
    public static final f a = new f();

    private f() {}

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
