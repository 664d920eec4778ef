/*
 * Stand-in for the push connector's key manager, which the real connector hands to register;
 * nothing reads it here.
 */
package org.unifiedpush.android.connector.keys;

import android.content.Context;

public final class DefaultKeyManager {
    public final Context context;

    public DefaultKeyManager(Context context) {
        this.context = context;
    }
}
