package dev.bradenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.unifiedpush.android.connector.internal.ConnectorStores;
import org.unifiedpush.android.connector.internal.DatabaseStore;
import org.unifiedpush.android.connector.internal.LinkActivity;
import org.unifiedpush.android.connector.internal.Registration;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String VAPID = "BPublicVapidKey";
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Makes pkg an installed distributor by giving it a receiver for the REGISTER action.
     */
    private void installDistributor(String pkg) {
        ComponentName receiver = new ComponentName(pkg, pkg + ".Register");
        shadowOf(activity.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(activity.getPackageManager()).addIntentFilterForReceiver(receiver,
                new IntentFilter("org.unifiedpush.android.distributor.REGISTER"));
    }

    private void linkHandler(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Link";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("unifiedpush://link")), info);
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> sent = new ArrayList<>();
        // Collects every broadcast sent during the test and keeps those with the given action.
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) sent.add(intent);
        }
        return sent;
    }

    private SQLiteDatabase db() {
        // The connector's own database, which holds both the distributors table and the
        // registrations table.
        return ConnectorStores.Companion.get(activity).distributors.openHelper.getWritableDatabase();
    }

    /**
     * Expects exactly one REGISTER broadcast aimed at pkg, carrying the app id, the VAPID key and
     * a token equal to the single stored registration of the default instance, with pkg saved as
     * the current distributor.
     */
    private void assertRegisteredWith(String pkg) {
        List<Intent> register = broadcasts("org.unifiedpush.android.distributor.REGISTER");
        assertEquals(1, register.size());
        Intent sent = register.get(0);
        assertEquals(pkg, sent.getPackage());
        assertEquals("fr.counted.app", sent.getStringExtra("application"));
        assertEquals(VAPID, sent.getStringExtra("vapid"));
        List<Registration> kept = DatabaseStore.getRegistrations("default", db());
        assertEquals(1, kept.size());
        assertEquals(kept.get(0).token, sent.getStringExtra("token"));
        assertEquals(pkg, ConnectorStores.Companion.get(activity).distributors.getCurrentDistributor().packageName);
    }

    @Test
    public void requestPushAsksForNotificationsAndRegistersWithTheLinkHandler() {
        installDistributor("org.distrib");
        linkHandler("org.distrib");
        activity.requestPush(VAPID);
        // requestPush also asks for the notification permission.
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertRegisteredWith("org.distrib");
    }

    @Test
    public void savedAcknowledgedDistributorIsUsedAndUninstalledOnesAreForgotten() {
        installDistributor("org.distrib");
        // org.gone isn't installed, so its row is dropped, and the installed distributor that fell
        // back from it inherits its fallback_from, org.older.
        db().execSQL("INSERT INTO distributors (distributor, fallback_from, ack) VALUES ('org.gone', 'org.older', 0)");
        db().execSQL("INSERT INTO distributors (distributor, fallback_from, ack) VALUES ('org.distrib', 'org.gone', 1)");
        activity.requestPush(VAPID);
        assertRegisteredWith("org.distrib");
        try (Cursor rows = db().rawQuery("SELECT distributor, fallback_from FROM distributors", null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("org.distrib", rows.getString(0));
            assertEquals("org.older", rows.getString(1));
        }
    }

    @Test
    public void storedTokensAreUnregisteredWhenNoSavedDistributorIsInstalled() {
        db().execSQL("INSERT INTO distributors (distributor, ack) VALUES ('org.gone', 1)");
        db().execSQL("INSERT INTO registrations (instance, token) VALUES ('default', 'token-1')");
        // The saved distributor is gone and nothing else is installed, so the stored token is
        // announced to the app itself as UNREGISTERED, and nothing is registered.
        activity.requestPush(VAPID);
        List<Intent> unregistered = broadcasts("org.unifiedpush.android.connector.UNREGISTERED");
        assertEquals(1, unregistered.size());
        assertEquals("token-1", unregistered.get(0).getStringExtra("token"));
        assertEquals("fr.counted.app", unregistered.get(0).getPackage());
        assertTrue(broadcasts("org.unifiedpush.android.distributor.REGISTER").isEmpty());
    }

    @Test
    public void withoutLinkHandlerASingleDistributorIsUsed() {
        installDistributor("org.embedded");
        activity.requestPush(VAPID);
        assertRegisteredWith("org.embedded");
    }

    @Test
    public void withoutLinkHandlerASingleExternalDistributorIsUsed() {
        // The app's own package is installed as a distributor as well but is not counted as
        // external, so org.external is chosen.
        installDistributor("fr.counted.app");
        installDistributor("org.external");
        activity.requestPush(VAPID);
        assertRegisteredWith("org.external");
    }

    @Test
    public void noneOrSeveralExternalDistributorsRegisterNothing() {
        // Neither zero nor two external distributors give a single choice, so no REGISTER is sent
        // and no distributor is saved.
        activity.requestPush(VAPID);
        installDistributor("org.one");
        installDistributor("org.two");
        activity.requestPush(VAPID);
        assertTrue(broadcasts("org.unifiedpush.android.distributor.REGISTER").isEmpty());
        assertNull(ConnectorStores.Companion.get(activity).distributors.getCurrentDistributor());
    }

    /**
     * Two distributors and a link that resolves to the android package send requestPush through
     * LinkActivity with its static callback set; the helper then builds that activity from the
     * started intent.
     */
    private Activity linkThroughLinkActivity() {
        installDistributor("org.one");
        installDistributor("org.two");
        linkHandler("android");
        activity.requestPush(VAPID);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(LinkActivity.callback);
        return Robolectric.buildActivity(LinkActivity.class, started).setup().get();
    }

    @Test
    public void linkActivitySavesTheDistributorThatAnswersAndRegisters() {
        Activity link = linkThroughLinkActivity();
        Intent asked = shadowOf(link).getNextStartedActivityForResult().intent;
        assertEquals(Uri.parse("unifiedpush://link"), asked.getData());
        PendingIntent pi = PendingIntent.getActivity(link, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // The creator package of the returned PendingIntent names the chosen distributor.
        shadowOf(pi).setCreatorPackage("org.two");
        shadowOf(link).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("pi", pi));
        assertRegisteredWith("org.two");
        // A distributor picked this way is saved as acknowledged.
        assertTrue(ConnectorStores.Companion.get(activity).distributors.getCurrentDistributor().acknowledged);
        assertTrue(link.isFinishing());
    }

    @Test
    public void cancelledLinkRegistersNothing() {
        Activity link = linkThroughLinkActivity();
        Intent asked = shadowOf(link).getNextStartedActivityForResult().intent;
        shadowOf(link).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertTrue(broadcasts("org.unifiedpush.android.distributor.REGISTER").isEmpty());
        // Cancelling clears the static callback and finishes without registering.
        assertNull(LinkActivity.callback);
        assertTrue(link.isFinishing());
    }
}
