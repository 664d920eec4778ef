/*
 * Stand-in for the push connector's store holder: one per application, a is the distributor
 * store and b the registration store, both kept in the one database of g1.g.
 */
package g1;

import android.content.Context;

public final class k_2 {
    public static final Companion d = new Companion();
    public final g a;
    public final g b;

    private k_2(g store) {
        this.a = store;
        this.b = store;
    }

    public static final class Companion {
        private k_2 holder;

        public synchronized k_2 b(Context context) {
            Context app = context.getApplicationContext();
            if (holder == null || holder.a.context != app) holder = new k_2(new g(app));
            return holder;
        }
    }
}
