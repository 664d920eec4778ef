/*
 * Stand-in for the push connector's saved distributor: its package, and whether it acknowledged.
 */
package org.unifiedpush.android.connector.internal;

public final class SavedDistributor {
    public final String packageName;
    public final boolean acknowledged;

    public SavedDistributor(String packageName, boolean acknowledged) {
        this.packageName = packageName;
        this.acknowledged = acknowledged;
    }
}
