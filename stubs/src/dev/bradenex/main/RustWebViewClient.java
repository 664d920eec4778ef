/*
 * Stand-in for the Wry host's WebViewClient: it keeps the URL of the page that started last.
 */
package dev.bradenex.main;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RustWebViewClient extends WebViewClient {
    public String currentUrl;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        currentUrl = url;
        super.onPageStarted(view, url, favicon);
    }
}
