/*
 * Stand-in for the push connector's saved distributor: its package, and whether it acknowledged.
 */
package h1;

public final class d_2 {
    public final String a;
    public final boolean b;

    public d_2(String packageName, boolean acknowledged) {
        this.a = packageName;
        this.b = acknowledged;
    }
}
