/*
 * Sends web page messages to native code: postMessage passes each non-null message, together with
 * the client's current URL, to the native ipc method.
 */
package dev.bradenex.main;

import android.webkit.JavascriptInterface;

import kotlin.jvm.internal.Intrinsics;

public final class Ipc {
    public final RustWebViewClient webViewClient;

    static {
        // The native ipc method comes from library "main", which is loaded once when the class
        // initializes.
        System.loadLibrary("main");
    }

    public Ipc(RustWebViewClient rustWebViewClient) {
        Intrinsics.checkNotNullParameter(rustWebViewClient, "webViewClient");
        this.webViewClient = rustWebViewClient;
    }

    @JavascriptInterface
    public final void postMessage(String message) {
        if (message != null) {
            // currentUrl is read as each message arrives.
            ipc(this.webViewClient.currentUrl, message);
        }
    }

    private final native void ipc(String url, String message);

    public static final class Companion {
    }
}
