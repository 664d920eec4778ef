/*
 * Stand-in for the push connector's service base, which the real connector fills with the
 * messages that distributors deliver: here a plain service that binds to nothing.
 */
package org.unifiedpush.android.connector;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
