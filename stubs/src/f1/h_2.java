/*
 * Stand-in for the push connector's link strategies without a package: o, no distributor;
 * p, let the user pick one through LinkActivity.
 */
package f1;

public final class h_2 extends Q.d_2 {
    public static final h_2 o = new h_2();
    public static final h_2 p = new h_2();

    private h_2() {}
}
