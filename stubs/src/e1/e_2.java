/*
 * Stand-in for the push connector's entry points (the connector served by Maven Central has
 * another surface): lists distributors, saves the chosen one and registers an instance with it.
 */
package e1;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import g1.k_2;

public final class e_2 {
    /** The packages whose receivers answer REGISTER. */
    public static List b(Context context) {
        List<String> packages = new ArrayList<>();
        Intent register = new Intent("org.unifiedpush.android.distributor.REGISTER");
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(register, 0)) {
            if (!packages.contains(info.activityInfo.packageName)) packages.add(info.activityInfo.packageName);
        }
        return packages;
    }

    /** Saves the distributor as the current one. */
    public static void f(Context context, String distributor) {
        k_2.d.b(context).a.e(distributor, false);
    }

    /** Keeps a token for the instance and asks the current distributor to register it. */
    public static void d(Context context, String instance, String messageForDistributor, String vapid, B.h_2 keyManager) {
        g1.g store = k_2.d.b(context).a;
        String token = store.token(instance);
        h1.d_2 distributor = store.c();
        if (distributor == null) return;
        Intent register = new Intent("org.unifiedpush.android.distributor.REGISTER")
                .setPackage(distributor.a)
                .putExtra("token", token)
                .putExtra("application", context.getPackageName())
                .putExtra("message", messageForDistributor)
                .putExtra("vapid", vapid);
        context.sendBroadcast(register);
    }
}
