/*
 * Stand-in for the push connector's link strategy that uses the distributor package o.
 */
package f1;

public final class g extends Q.d_2 {
    public final String o;

    public g(String packageName) {
        this.o = packageName;
    }
}
