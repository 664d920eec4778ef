/*
 * Stand-in for the push connector's key manager, which the real connector hands to register;
 * nothing reads it here.
 */
package B;

import android.content.Context;

public final class h_2 {
    public final Context a;

    public h_2(Context context) {
        this.a = context;
    }
}
