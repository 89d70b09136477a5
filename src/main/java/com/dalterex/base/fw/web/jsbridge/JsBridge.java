/*
 * Registers itself on a WebView under the JavaScript name JsBridge and keeps the activity and page
 * url; release removes that name and drops the WebView reference.
 */
package com.dalterex.base.fw.web.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;

/**
 * The page's way to the app: JavaScript sees it as window.JsBridge.
 */
public class JsBridge {
    public static final String NAME = "JsBridge";
    public final Activity activity;
    public WebView webView;
    public final String url;

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public JsBridge(Activity activity, WebView webView, String url) {
        this.activity = activity;
        this.webView = webView;
        this.url = url;
        webView.addJavascriptInterface(this, NAME);
    }

    public void release() {
        webView.removeJavascriptInterface(NAME);
        // After release webView is null, so release is meant to be called once.
        webView = null;
    }
}
