/*
 * Stand-in for the push connector's link strategies: NO_DISTRIBUTOR, none to link; USE_LINK_ACTIVITY,
 * let the user pick one through LinkActivity; UseDistributor, the distributor package given.
 */
package org.unifiedpush.android.connector.internal;

public class LinkStrategy {
    public static final LinkStrategy NO_DISTRIBUTOR = new LinkStrategy();
    public static final LinkStrategy USE_LINK_ACTIVITY = new LinkStrategy();

    private LinkStrategy() {}

    public static final class UseDistributor extends LinkStrategy {
        public final String packageName;

        public UseDistributor(String packageName) {
            this.packageName = packageName;
        }
    }
}
