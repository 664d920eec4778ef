/*
 * Stand-in for the Wry host activity, which the real app gets as generated code driven by its
 * native core: it creates the WebView, hands on the ipc interface, shows it and tells the subclass.
 */
package dev.bradenex.main;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

public abstract class WryActivity extends ComponentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        RustWebViewClient client = new RustWebViewClient();
        webView.setWebViewClient(client);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Ipc(client), "ipc");
        setContentView(webView);
        onWebViewCreate(webView);
    }

    public boolean getHandleBackNavigation() {
        return true;
    }

    public void onWebViewCreate(WebView webView) {}
}
