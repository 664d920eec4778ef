/*
 * Robolectric tests for MainActivity's calls into the platform: opening links, sharing files,
 * light system bars, permission checks and a key kept in store_key.bin in the files directory.
 * storeKey answers one status byte, followed by 32 key bytes when a key is available. The tests
 * show 0 for an unlocked key, 1 for a newly created one, 2 for an altered blob and 3 when no key
 * is usable.
 */
package dev.bradenex.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeCallsTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void openUriStartsTheAppThatViewsTheLink() {
        // With activity checking on, a start that nothing can handle fails as it would on a
        // device, so with no browser present openUri reports false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(activity.openUri("https://example.org/help"));

        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // An activity with a VIEW filter for https makes the same link resolvable.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        assertTrue(activity.openUri("https://example.org/help"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/help"), started.getData());
    }

    @Test
    public void shareFileOffersAContentUriWithAReadGrant() throws Exception {
        File file = new File(activity.getCacheDir(), "export.csv");
        Files.write(file.toPath(), new byte[]{1});
        activity.shareFile(file.getAbsolutePath(), "text/csv");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels as the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/csv", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("fr.counted.app.fileprovider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A read grant covers URIs in the intent's ClipData, so the stream URI is expected there
        // too.
        assertEquals(uri, send.getClipData().getItemAt(0).getUri());
    }

    @Test
    public void lightSystemBarsSetAndClearBothBars() {
        // 8 and 16 are WindowInsetsController's light status bar and light navigation bar bits,
        // and masking ignores any other appearance flags.
        int both = 8 | 16;
        activity.setLightSystemBars(true);
        assertEquals(both, activity.getWindow().getInsetsController().getSystemBarsAppearance() & both);
        activity.setLightSystemBars(false);
        assertEquals(0, activity.getWindow().getInsetsController().getSystemBarsAppearance() & both);
    }

    @Test
    public void hasAllPermissionsOnlyWhenEveryOneIsGranted() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionHelper.hasAllPermissions(activity, new String[]{Manifest.permission.CAMERA}));
        assertFalse(PermissionHelper.hasAllPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}));
        // An empty array counts as everything granted.
        assertTrue(PermissionHelper.hasAllPermissions(activity, new String[0]));
    }

    @Test
    public void storeKeyIsProvisionedOnceThenUnlockedUntilReset() {
        keystore.AndroidKeyStore.install();
        // Before anything is provisioned, reading yields only status 3.
        assertArrayEquals(new byte[]{3}, activity.storeKey(false));

        byte[] created = activity.storeKey(true);
        assertEquals(33, created.length);
        assertEquals(1, created[0]);
        byte[] unlocked = activity.storeKey(false);
        assertEquals(0, unlocked[0]);
        // Unlocking returns the same 32 key bytes that creation returned.
        assertArrayEquals(Arrays.copyOfRange(created, 1, 33), Arrays.copyOfRange(unlocked, 1, 33));

        // Reset answers an empty array and leaves no usable key behind.
        assertEquals(0, activity.resetStoreKey().length);
        assertArrayEquals(new byte[]{3}, activity.storeKey(false));
    }

    @Test
    public void unusableOrAlteredBlobsAreRefused() throws Exception {
        keystore.AndroidKeyStore.install();
        activity.storeKey(true);
        File blob = new File(activity.getFilesDir(), "store_key.bin");
        byte[] good = Files.readAllBytes(blob.toPath());

        byte[] altered = good.clone();
        // One flipped bit at offset 20 is told apart from a missing key and gives status 2.
        altered[20] ^= 1;
        Files.write(blob.toPath(), altered);
        assertArrayEquals(new byte[]{2}, activity.storeKey(false));

        // A blob cut to 60 bytes counts as no key, status 3, rather than as altered.
        Files.write(blob.toPath(), Arrays.copyOf(good, 60));
        assertArrayEquals(new byte[]{3}, activity.storeKey(false));

        byte[] otherVersion = good.clone();
        // A leading byte of 2 is read as another blob version and likewise yields 3.
        otherVersion[0] = 2;
        Files.write(blob.toPath(), otherVersion);
        assertArrayEquals(new byte[]{3}, activity.storeKey(false));
    }
}
