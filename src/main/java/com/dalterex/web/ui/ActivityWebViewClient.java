/*
 * Forwards the WebView's page-start, error and page-finish callbacks unchanged to the
 * PageEventListener given with the activity, so the screen owns all page-state handling. The
 * superclass versions of these three callbacks are not called. Every other WebViewClient callback
 * keeps its default behavior.
 */
package com.dalterex.web.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the WebView and hands the page events to the screen.
 */
public class ActivityWebViewClient extends WebViewClient {
    /**
     * Implemented by the screen; each method receives exactly the arguments the WebView passed to
     * this client.
     */
    public interface PageEventListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void onPageFinished(WebView view, String url);
    }

    public final Activity activity;
    public final PageEventListener listener;

    public ActivityWebViewClient(Activity activity, PageEventListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        listener.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This overload fires for a failure of any resource the page loads, not only the main
        // document; request.isForMainFrame() tells them apart.
        listener.onReceivedError(view, request, error);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        listener.onPageFinished(view, url);
    }
}
