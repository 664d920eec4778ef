/*
 * Stand-in for the push connector's store holder: one per application, distributors is the
 * distributor store and registrations the registration store, both kept in the one database of
 * DatabaseStore.
 */
package org.unifiedpush.android.connector.internal;

import android.content.Context;

public final class ConnectorStores {
    public static final Companion Companion = new Companion();
    public final DatabaseStore distributors;
    public final DatabaseStore registrations;

    private ConnectorStores(DatabaseStore store) {
        this.distributors = store;
        this.registrations = store;
    }

    public static final class Companion {
        private ConnectorStores holder;

        public synchronized ConnectorStores get(Context context) {
            Context app = context.getApplicationContext();
            if (holder == null || holder.distributors.context != app) holder = new ConnectorStores(new DatabaseStore(app));
            return holder;
        }
    }
}
