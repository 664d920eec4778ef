/*
 * Connects a WebView page to Android features: back gestures, keyboard animation, opening links,
 * sharing files, system bar colours, store key access and UnifiedPush registration. The page arms
 * back handling through the JavaScript bridge. While it is armed, gesture progress goes to the
 * page, and a finished press first tries WebView history and then the page's own handler before
 * the default back runs. On API 30 and later, keyboard inset animations are sent to the page as a
 * duration plus a sampled curve. Push requests pick or link a distributor, then register with the
 * VAPID key.
 */
package dev.bradenex.main;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedCallback;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;

import org.unifiedpush.android.connector.UnifiedPush;
import org.unifiedpush.android.connector.internal.ConnectorStores;
import org.unifiedpush.android.connector.internal.DatabaseStore;
import org.unifiedpush.android.connector.internal.LinkActivity;
import org.unifiedpush.android.connector.internal.LinkStrategy;
import org.unifiedpush.android.connector.internal.Registration;
import org.unifiedpush.android.connector.internal.SavedDistributor;
import org.unifiedpush.android.connector.keys.DefaultKeyManager;

@c.a_2
public final class MainActivity extends WryActivity {

    /**
     * Set in onWebViewCreate and null before that; while null, backProgress does nothing and a
     * back press is handed straight on.
     */
    private WebView backWebView;
    private boolean handleBackNavigation;

    /**
     * Starts disabled, so the default back runs until the page arms it through
     * BackBridge.setArmed; the fallbacks below disable it again.
     */
    final OnBackPressedCallback back = new OnBackPressedCallback(false) {
                @Override
                public final void handleOnBackCancelled() {
                    // The page gets 0 at gesture start, the gesture fraction while dragging, 2
                    // when history navigation commits and -1 here on cancel.
                    backProgress(-1f, 0);
                }

                @Override
                public final void handleOnBackPressed() {
          var me = MainActivity.this;
          var web = me.backWebView;
          // Disabling before re-dispatching is needed, otherwise onBackPressed would reach this
          // same callback again.
          if (web == null) { setEnabled(false); me.getOnBackPressedDispatcher().onBackPressed(); return; }
          // Gives navigateBack one second, about 62 polls at 16 ms, for canGoBack to become true.
          navigateBack(web, System.currentTimeMillis() + 1000);
        }
                @Override
                public final void handleOnBackProgressed(BackEventCompat backEvent) {
                    backProgress(backEvent.getProgress(), backEvent.getSwipeEdge());
                }
                @Override
                public final void handleOnBackStarted(BackEventCompat backEvent) {
                    backProgress(0f, backEvent.getSwipeEdge());
                }
                // Retries every 16 ms until the deadline before asking the page to handle the back step itself
                public final void navigateBack(WebView webView, long j) {
                    // Stops pending retries once the page has disarmed the callback in the
                    // meantime.
                    if (!isEnabled()) return;
                    if (webView.canGoBack()) {
                        backProgress(2f, 0);
                        webView.goBack();
            } else if (System.currentTimeMillis() < j) {
              webView.postDelayed(() -> navigateBack(webView, j), 16);
            } else {
              // Evaluates to true only when the page defines _syncBack and it was called;
              // otherwise false, which SyncBackCallback treats as unhandled.
              webView.evaluateJavascript(
                "!!window._syncBack&&(window._syncBack(),true)",
                new SyncBackCallback(this));
            }
        }
    };

    @Override
    public final boolean getHandleBackNavigation() {
        return this.handleBackNavigation;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets later getIntent calls see the newest intent instead of the one that launched the
        // activity.
        setIntent(intent);
    }

    @Override
    public final void onWebViewCreate(WebView webView) {
        this.backWebView = webView;

        // Page scripts reach BackBridge under this name. The callback is tied to this activity's
        // lifecycle, so the dispatcher drops it on destroy.
        webView.addJavascriptInterface(new BackBridge(), "CountedBack");
        getOnBackPressedDispatcher().addCallback(this, this.back);

        // Below API 30 only the back bridging is set up and no keyboard motion is reported.
        if (Build.VERSION.SDK_INT < 30) return;
        final var view = getWindow().getDecorView();

        var imeListener = new WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
            @Override
            public final WindowInsetsCompat onProgress(WindowInsetsCompat windowInsets, List<WindowInsetsAnimationCompat> list) {
                // Insets pass through unchanged and no per-frame progress is sent; the page
                // animates from the curve given in onStart.
                return windowInsets;
            }

            // Forwards the IME animation duration and its sampled interpolation curve to the page
            @Override
            public final WindowInsetsAnimationCompat.BoundsCompat onStart(WindowInsetsAnimationCompat animation, WindowInsetsAnimationCompat.BoundsCompat bounds) {
                // Animations whose type mask lacks the IME type pass through untouched.
                if ((animation.getTypeMask() & WindowInsetsCompat.Type.ime()) == 0) return bounds;
                var interpolator = animation.getInterpolator();
                if (interpolator == null) return bounds;
                // Follows the system animator duration scale: a 300 ms animation at scale 0.5
                // gives 150 ms, and scale 0 gives 0.
                float scale = Settings.Global.getFloat(MainActivity.this.getContentResolver(), "animator_duration_scale", 1f);
                long scaledDurationMs = (long) (animation.getDurationMillis() * scale);
                if (scaledDurationMs < 0) scaledDurationMs = 0;
                Function1<Integer, String> sampler = new InterpolatorSampler(2, interpolator);
                // IntRange is inclusive, so steps 0 through 16 give 17 samples.
                Iterable<Integer> steps = new IntRange(0, 16);
                StringBuilder samples = new StringBuilder();
                int count = 0;
                for (Integer step : steps) {
                    // A comma goes before every sample except the first, giving "s0,s1,...,s16".
                    if (++count > 1) samples.append(",");
                    samples.append(sampler.invoke(step));
                }
                // For example motion(150,[s0,...,s16]); the && guard skips the call when the page
                // has not defined the hook.
                webView.evaluateJavascript("window._countedKeyboard&&window._countedKeyboard.motion(" + scaledDurationMs + ",[" + samples + "])", null);
        return bounds;
      }
    };

        ViewCompat.setWindowInsetsAnimationCallback(view, imeListener);
  }

  /**
   * Returns false only when no app handles the VIEW intent, so the page can fall back; other
   * exceptions propagate.
   */
  public final boolean openUri(final String uri) {
    try {
      var intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
      startActivity(intent);
      return true;
    } catch (ActivityNotFoundException unused) {
      return false;
    }
  }

  public final void requestPush(final String vapidKey) {
    // Posts to the UI thread, so this returns before any distributor is chosen or registration
    // starts.
    runOnUiThread(() -> requestPushFromActivity(this, vapidKey));
  }

  /**
   * Deletes the keystore alias and both key files in the files directory; it returns an empty
   * array on success and on failure, and a failure is only logged.
   */
  public final byte[] resetStoreKey() {
    try {
      var dir = getFilesDir();
      var ks = java.security.KeyStore.getInstance("AndroidKeyStore");
      // AndroidKeyStore must be loaded with a null parameter before its entries can be read.
      ks.load(null);
      if (ks.containsAlias("counted.store.wrap")) ks.deleteEntry("counted.store.wrap");
      new java.io.File(dir, "store_key.bin").delete();
      new java.io.File(dir, "store_key.debug").delete();
      return new byte[0];
    } catch (Exception e) { Log.e("counted", "store key reset failed", e); return new byte[0]; }
  }

  public final void setLightSystemBars(final boolean light) {
    runOnUiThread(() -> applyLightSystemBars(this, light));
  }

  public final void shareFile(final String absPath, final String mime) {
    // getUriForFile throws IllegalArgumentException when the path lies outside the provider's
    // configured roots.
    var uri = FileProvider.getUriForFile(this, "fr.counted.app.fileprovider", new File(absPath));
    var intent = new Intent("android.intent.action.SEND")
        .setType(mime).putExtra("android.intent.extra.STREAM", uri).addFlags(1);
    // With the URI in ClipData, the read grant reaches the app picked in the chooser, not just the
    // chooser itself.
    intent.setClipData(ClipData.newRawUri(null, uri));
    startActivity(Intent.createChooser(intent, null));
  }

  /**
   * Any failure is logged and returned as the one-byte array {2} instead of key bytes.
   */
  public final byte[] storeKey(final boolean wrap) {
    try {
      var dir = getFilesDir();
      return StoreKey.INSTANCE.unlockOrProvision(dir, wrap);
    } catch (Exception e) { Log.e("counted", "store key failed", e); return new byte[]{2}; }
  }

  /**
   * JavaScript bridge methods run off the UI thread, so setArmed posts the enabled change to the
   * UI thread.
   */
  public final class BackBridge {
    @JavascriptInterface
    public final void setArmed(boolean armed) {
      runOnUiThread(() -> back.setEnabled(armed));
    }
  }

  /** Gets the page's answer to the _syncBack check made by the back callback. */
  public final class SyncBackCallback implements android.webkit.ValueCallback<String> {
    private final OnBackPressedCallback callback;

    SyncBackCallback(OnBackPressedCallback callback) {
      this.callback = callback;
    }

    @Override
    public final void onReceiveValue(String value) {
      // "true": the page took the step. Anything else disarms the callback and hands the press on,
      // so the default back runs.
      if ("true".equals(value)) return;
      callback.setEnabled(false);
      getOnBackPressedDispatcher().onBackPressed();
    }
  }

  private final void backProgress(float progress, int swipeEdge) {
    // Locale.ROOT keeps a dot as decimal separator so the JavaScript literal stays valid: 0.5
    // gives 0.5000 and -1 gives -1.0000.
    var p = String.format(java.util.Locale.ROOT, "%.4f", progress);
    var web = this.backWebView;
    if (web != null) web.evaluateJavascript("window._countedBackProgress&&window._countedBackProgress(" + p + "," + swipeEdge + ")", null);
  }

  private static final void requestPushFromActivity(MainActivity activity, final String vapid) {
    // POST_NOTIFICATIONS is a runtime permission from API 33; the request is not awaited and
    // distributor selection continues.
    if (android.os.Build.VERSION.SDK_INT >= 33) {
      var ok = activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0;
      if (!ok) activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 0);
    }
    // True means a distributor is set and registration should run; false ends the flow with
    // nothing registered.
    Function1<Boolean, Unit> onResult_ = linked -> registerWhenLinked(activity, vapid, linked);
    var ctx = activity;
    var base_ = ConnectorStores.Companion.get(ctx);
    DatabaseStore reg_ = base_.distributors;
    Set<SavedDistributor> distributors_ = DatabaseStore.getDistributors(reg_);
    List installed_ = UnifiedPush.getDistributors(ctx);
    String selected_ = null;
    // With no saved distributors, the flow goes straight to the linking branch below.
    if (!distributors_.isEmpty()) {
      boolean anyInstalled_ = false;
      for (SavedDistributor saved_ : distributors_) {
        if (installed_.contains(saved_.packageName)) { anyInstalled_ = true; break; }
      }
      if (anyInstalled_) {
        // Forget saved distributors that are no longer installed
        ArrayList<SavedDistributor> uninstalled_ = new ArrayList<>();
        for (SavedDistributor saved_ : distributors_) {
          if (!installed_.contains(saved_.packageName)) uninstalled_.add(saved_);
        }
        for (SavedDistributor removed_ : uninstalled_) {
          String name_ = removed_.packageName;
          // Each removal runs in its own transaction. Rows that fell back from the removed
          // distributor take over its fallback_from: if C falls back from B and B from A, removing
          // B leaves C pointing at A.
          SQLiteDatabase writableDatabase_ = reg_.openHelper.getWritableDatabase();
          writableDatabase_.beginTransaction();
          try {
            writableDatabase_.execSQL("UPDATE distributors SET fallback_from = (   SELECT fallback_from   FROM distributors   WHERE distributor = ?) WHERE fallback_from = ?",
                new String[]{name_, name_});
            writableDatabase_.delete("distributors", "distributor = ?", new String[]{name_});
            writableDatabase_.setTransactionSuccessful();
          } finally {
            writableDatabase_.endTransaction();
          }
        }
        SavedDistributor distributor_ = reg_.getCurrentDistributor();
        // Only an acknowledged current distributor counts; otherwise linking runs as if none were
        // saved.
        if (distributor_ == null || !distributor_.acknowledged) distributor_ = null;
        if (distributor_ != null) { selected_ = distributor_.packageName; }
      } else {
        // None of the saved distributors is installed, so every stored registration token is
        // announced as unregistered; the saved rows stay.
        Log.d("UnifiedPush", "There was a distributor, but it isn't installed anymore");
        SQLiteDatabase readableDatabase_ = base_.registrations.openHelper.getReadableDatabase();
        Iterator it_ = DatabaseStore.getRegistrations(null, readableDatabase_).iterator();
        while (it_.hasNext()) {
          String str_ = ((Registration) it_.next()).token;
          Intent intent_ = new Intent();
          // Restricting the broadcast to this package delivers it only to this app's own
          // receivers.
          intent_.setPackage(ctx.getPackageName());
          intent_.setAction("org.unifiedpush.android.connector.UNREGISTERED");
          intent_.putExtra("token", str_);
          ctx.sendBroadcast(intent_);
        }
      }
    }
    if (selected_ != null) {
      onResult_.invoke(Boolean.TRUE);
    } else {
      var resolverIntent_ = new Intent("android.intent.action.VIEW");
      resolverIntent_.setData(Uri.parse("unifiedpush://link"));
      // 65536 is MATCH_DEFAULT_ONLY; with several handlers and no default, the system resolver in
      // package "android" is returned.
      var activities_ = ctx.getPackageManager().resolveActivity(resolverIntent_, 65536);
      var defaultDistributor_ = activities_ != null ? activities_.activityInfo : null;
      String defaultAppPackage_ = defaultDistributor_ != null ? defaultDistributor_.packageName : null;
      LinkStrategy useLinkActivity_ = LinkStrategy.USE_LINK_ACTIVITY;
      LinkStrategy noDistributor_ = LinkStrategy.NO_DISTRIBUTOR;
      LinkStrategy strategy_ = null;
      // No app handles the link URI, so the choice falls back to distributors that have no
      // LinkActivity.
      if (defaultAppPackage_ == null) {
        List available_ = UnifiedPush.getDistributors(ctx);
        ArrayList externalDistributors_ = new ArrayList<>();
        for (Object candidate_ : available_) {
          if (!((String) candidate_).equals(ctx.getPackageName())) externalDistributors_.add(candidate_);
        }
        if (available_.isEmpty()) {
          Log.d("UnifiedPush", "No distributor available on the system");
          strategy_ = noDistributor_;
        } else if (available_.size() == 1) {
          Log.d("UnifiedPush", "Found a single distributor without LinkActivity: probably an embedded distrib.");
          if (available_.isEmpty()) throw new NoSuchElementException("List is empty.");
          strategy_ = new LinkStrategy.UseDistributor((String) available_.get(0));
        } else if (externalDistributors_.size() == 1) {
          Log.d("UnifiedPush", "Found a single external (legacy) distributor without LinkActivity");
          if (externalDistributors_.isEmpty()) throw new NoSuchElementException("List is empty.");
          strategy_ = new LinkStrategy.UseDistributor((String) externalDistributors_.get(0));
        } else {
          // Two or more external distributors and no default leave no basis for a choice.
          Log.d("UnifiedPush", "Found " + externalDistributors_.size() + " external (legacy) distributors without LinkActivity, can't select one");
          strategy_ = noDistributor_;
        }
      } else if (defaultAppPackage_.equals("android")) {
        strategy_ = useLinkActivity_;
      } else {
        strategy_ = new LinkStrategy.UseDistributor(defaultAppPackage_);
      }
      // The callback is stored before LinkActivity starts, and the result arrives later through
      // it.
      if (strategy_.equals(useLinkActivity_)) {
        LinkActivity.callback = onResult_;
        var linkIntent_ = new Intent();
        linkIntent_.setClassName(ctx.getPackageName(), LinkActivity.class.getName());
        ctx.startActivity(linkIntent_);
        return;
      }
      if (strategy_ instanceof LinkStrategy.UseDistributor) {
        // The resolved distributor is saved directly and success is reported without a linking
        // screen.
        UnifiedPush.saveDistributor(ctx, ((LinkStrategy.UseDistributor) strategy_).packageName);
        onResult_.invoke(Boolean.TRUE);
        return;
      }
      if (!strategy_.equals(noDistributor_)) throw new NoWhenBranchMatchedException();
      onResult_.invoke(Boolean.FALSE);
    }
  }

  private static final Unit registerWhenLinked(final MainActivity activity, final String vapidKey, final boolean linked) {
    // Registers the "default" instance with no message and a DefaultKeyManager, and only after a
    // distributor was linked.
    if (linked) UnifiedPush.register(activity, "default", null, vapidKey, new DefaultKeyManager(activity));
    return Unit.INSTANCE;
  }

  private static final void applyLightSystemBars(MainActivity activity, boolean light) {
    var win = activity.getWindow();
    var c = new WindowInsetsControllerCompat(win, win.getDecorView());
    // With light true, bar icons turn dark so they stay readable on light backgrounds.
    c.setAppearanceLightStatusBars(light); c.setAppearanceLightNavigationBars(light);
  }

}
