/*
 * Robolectric tests for how MainActivity's WebView talks to its page: the ipc and CountedBack
 * interfaces, back presses and gestures, keyboard insets animations and IPC messages to
 * NativeCore. Each test inspects what the ShadowWebView recorded, meaning evaluated scripts, their
 * callbacks and goBack calls. While the page has armed back, presses and gestures reach it as
 * _countedBackProgress(progress, edge).
 */
package dev.bradenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;

import androidx.activity.BackEventCompat;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {
    private MainActivity activity;
    private WebView web;
    private ShadowWebView page;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The WebView is expected as the first child of the activity's content view.
        web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        page = shadowOf(web);
    }

    /**
     * Sets the page-side armed flag through the CountedBack bridge, which the page reaches as a
     * JavaScript interface.
     */
    private void arm(boolean armed) {
        ((MainActivity.BackBridge) page.getJavascriptInterface("CountedBack")).setArmed(armed);
    }

    @Test
    public void startShowsTheWebViewWithItsInterfaces() {
        assertTrue(page.getJavascriptInterface("ipc") instanceof Ipc);
        assertNotNull(page.getJavascriptInterface("CountedBack"));
        // Until the page answers a back probe, the back callback stays off.
        assertFalse(activity.back.isEnabled());
    }

    @Test
    public void armedBackGoesBackInHistory() {
        arm(true);
        page.setCanGoBack(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        // A completed back press is reported as progress 2, and WebView.goBack takes the history
        // step.
        assertTrue(page.getLastEvaluatedJavascript().endsWith("_countedBackProgress(2.0000,0)"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutHistoryThePageIsAskedAfterOneSecondAndItsAnswerDecides() throws InterruptedException {
        arm(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Within the first 100 ms nothing is evaluated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(page.getLastEvaluatedJavascript());
        // The one-second deadline is on the wall clock, the 16 ms retries on the main looper.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertEquals("!!window._syncBack&&(window._syncBack(),true)", page.getLastEvaluatedJavascript());

        // An answer of true enables the back callback and keeps the activity open.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertTrue(activity.back.isEnabled());
        assertFalse(activity.isFinishing());

        // An answer of false disables the callback and falls through to the default back, which
        // finishes the activity.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertFalse(activity.back.isEnabled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disarmedBackIsTheDefaultBack() {
        arm(true);
        arm(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertNull(page.getLastEvaluatedJavascript());
        // When disarmed, back isn't reported to the page, and the default back finishes the
        // activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGestureReachesThePage() {
        arm(true);
        var dispatcher = activity.getOnBackPressedDispatcher();
        dispatcher.dispatchOnBackStarted(new BackEventCompat(0f, 0f, 0f, BackEventCompat.EDGE_RIGHT));
        // The second argument is 1 for a swipe from the right edge and 0 for the left, and
        // progress prints with four decimals.
        assertTrue(page.getLastEvaluatedJavascript().endsWith("_countedBackProgress(0.0000,1)"));
        dispatcher.dispatchOnBackProgressed(new BackEventCompat(0f, 0f, 0.5f, BackEventCompat.EDGE_LEFT));
        assertTrue(page.getLastEvaluatedJavascript().endsWith("_countedBackProgress(0.5000,0)"));
        dispatcher.dispatchOnBackCancelled();
        // Cancelling reports progress -1.
        assertTrue(page.getLastEvaluatedJavascript().endsWith("_countedBackProgress(-1.0000,0)"));
    }

    private void startAnimation(int type) {
        var animation = new WindowInsetsAnimation(type, new LinearInterpolator(), 250);
        // A 250 ms linear animation whose end bounds have an 800 px bottom inset.
        activity.getWindow().getDecorView().dispatchWindowInsetsAnimationStart(animation,
                new WindowInsetsAnimation.Bounds(Insets.NONE, Insets.of(0, 0, 0, 800)));
    }

    @Test
    public void keyboardAnimationSendsScaledDurationAndCurve() {
        startAnimation(WindowInsets.Type.ime());
        // Seventeen samples, steps 0 through 16 of the linear curve at two decimals, follow the
        // duration in milliseconds.
        assertEquals("window._countedKeyboard&&window._countedKeyboard.motion(250,[0.00,0.06,0.13,0.19,0.25,0.31,0.38,0.44,"
                + "0.50,0.56,0.63,0.69,0.75,0.81,0.88,0.94,1.00])", page.getLastEvaluatedJavascript());

        Settings.Global.putFloat(activity.getContentResolver(), "animator_duration_scale", 1.5f);
        startAnimation(WindowInsets.Type.ime());
        // The duration is multiplied by the system animator scale, so 250 × 1.5 gives 375.
        assertTrue(page.getLastEvaluatedJavascript().contains(".motion(375,[0.00,"));
    }

    @Test
    public void otherInsetsAnimationsSendNothing() {
        // Only IME animations are forwarded.
        startAnimation(WindowInsets.Type.statusBars());
        assertNull(page.getLastEvaluatedJavascript());
    }

    @Test
    public void ipcHandsTheMessageAndPageUrlToTheNativeCore() {
        Ipc ipc = (Ipc) page.getJavascriptInterface("ipc");
        // onPageStarted records the page URL, which prefixes each message handed to the native
        // core.
        ipc.webViewClient.onPageStarted(web, "https://bradenex.index.html/", null);
        ipc.postMessage("hello");
        assertEquals("https://bradenex.index.html/ hello", NativeCore.lastIpc());
        // A null message is dropped, which leaves the last one in place.
        ipc.postMessage(null);
        assertEquals("https://bradenex.index.html/ hello", NativeCore.lastIpc());
    }
}
