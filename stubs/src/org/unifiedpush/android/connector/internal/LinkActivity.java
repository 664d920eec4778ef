/*
 * Stand-in for the push connector's LinkActivity: it asks the distributor's unifiedpush://link
 * activity, saves the distributor that answers with its PendingIntent "pi" and reports true to
 * the callback; a cancelled link reports false.
 */
package org.unifiedpush.android.connector.internal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LinkActivity extends Activity {
    public static Function1<Boolean, Unit> callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("unifiedpush://link")), 1);
        } catch (ActivityNotFoundException e) {
            report(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PendingIntent pi = data == null ? null : data.getParcelableExtra("pi");
        boolean linked = resultCode == RESULT_OK && pi != null;
        if (linked) ConnectorStores.Companion.get(this).distributors.saveDistributor(pi.getCreatorPackage(), true);
        report(linked);
    }

    private void report(boolean linked) {
        Function1<Boolean, Unit> onResult = callback;
        callback = null;
        if (onResult != null) onResult.invoke(linked);
        finish();
    }
}
