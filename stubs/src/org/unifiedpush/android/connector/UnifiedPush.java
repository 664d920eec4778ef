/*
 * Stand-in for the push connector's entry points (the connector served by Maven Central has
 * another surface): lists distributors, saves the chosen one and registers an instance with it.
 */
package org.unifiedpush.android.connector;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import org.unifiedpush.android.connector.internal.ConnectorStores;
import org.unifiedpush.android.connector.internal.DatabaseStore;
import org.unifiedpush.android.connector.internal.SavedDistributor;
import org.unifiedpush.android.connector.keys.DefaultKeyManager;

public final class UnifiedPush {
    /** The packages whose receivers answer REGISTER. */
    public static List getDistributors(Context context) {
        List<String> packages = new ArrayList<>();
        Intent register = new Intent("org.unifiedpush.android.distributor.REGISTER");
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(register, 0)) {
            if (!packages.contains(info.activityInfo.packageName)) packages.add(info.activityInfo.packageName);
        }
        return packages;
    }

    /** Saves the distributor as the current one. */
    public static void saveDistributor(Context context, String distributor) {
        ConnectorStores.Companion.get(context).distributors.saveDistributor(distributor, false);
    }

    /** Keeps a token for the instance and asks the current distributor to register it. */
    public static void register(Context context, String instance, String messageForDistributor, String vapid, DefaultKeyManager keyManager) {
        // keyManager is never read in this stub, so no web push keys are made for the instance,
        // unlike the real connector, which uses its key manager for them.
        DatabaseStore store = ConnectorStores.Companion.get(context).distributors;
        String token = store.token(instance);
        SavedDistributor distributor = store.getCurrentDistributor();
        if (distributor == null) return;
        Intent register = new Intent("org.unifiedpush.android.distributor.REGISTER")
                .setPackage(distributor.packageName)
                .putExtra("token", token)
                .putExtra("application", context.getPackageName())
                .putExtra("message", messageForDistributor)
                .putExtra("vapid", vapid);
        context.sendBroadcast(register);
    }
}
