/*
 * Stand-in for the push connector's registration: an instance and its token.
 */
package org.unifiedpush.android.connector.internal;

public final class Registration {
    public final String instance;
    public final String token;

    public Registration(String instance, String token) {
        this.instance = instance;
        this.token = token;
    }
}
