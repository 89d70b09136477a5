/*
 * Robolectric tests of WebActivity through ShadowWebView. The start URL gains an http scheme and
 * the title extra is shown. Refresh reloads the last URL the page reported, and back walks the
 * WebView history before finishing the screen. An error on the first URL loads the not-found page,
 * and a splash-ad launch opens the intro guide once, then MainActivity.
 */
package com.dalterex.web.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.UiWait;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.NewUserIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import webintent.WebIntentExtras;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    WebActivity web;
    ShadowWebView view;

    void open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebIntentExtras.WEB_URL, url).putExtra(WebIntentExtras.TITLE, "Help");
        // Built with create only, so the WebView exists and its shadow can be told to run
        // page-load callbacks before start and resume; from then on, loadUrl calls reach the
        // activity's WebViewClient.
        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, intent).create();
        web = c.get();
        view = shadowOf(web.webView);
        view.performSuccessfulPageLoadClientCallbacks();
        c.start().resume().visible();
    }

    static WebResourceRequest request(String url) {
        // A main-frame GET with no headers, enough to pass a URL into onReceivedError.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void loadsUrlShowsTitleRefreshesAndStepsBack() throws Exception {
        open("docs.example.test/a");
        assertEquals("http://docs.example.test/a", view.getLastLoadedUrl());
        assertEquals("Help", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        web.webView.loadUrl("http://docs.example.test/b");
        // currentUrl is set from the client callbacks, so the test waits for it to reach b.
        UiWait.until(() -> web.currentUrl.equals("http://docs.example.test/b"));

        web.webView.loadUrl("http://other.example.test/"); // not yet reported by the page
        web.onActionRefresh(null);
        // Refresh reloads currentUrl, still b, rather than the URL of the last loadUrl call.
        assertEquals("http://docs.example.test/b", view.getLastLoadedUrl());

        view.pushEntryToHistory("http://docs.example.test/a"); // the user followed a link to b
        view.pushEntryToHistory("http://docs.example.test/b");
        web.onBackPressed();
        // With two history entries, the first back press goes back and keeps the screen; the
        // second has nowhere to go and finishes it.
        assertEquals(1, view.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void errorOfFirstPageLoadsNotFoundPageOnly() {
        open("docs.example.test/a");
        ActivityWebViewClient client = (ActivityWebViewClient) view.getWebViewClient();
        // An error on a URL other than the one opened leaves the loaded page alone.
        client.onReceivedError(web.webView, request("http://docs.example.test/other"), null);
        assertEquals("http://docs.example.test/a", view.getLastLoadedUrl());
        client.onReceivedError(web.webView, request("http://docs.example.test/a"), null);
        // For the first URL the page becomes the link_404 string, and canGoBack is false.
        assertEquals(web.getString(R.string.link_404), view.getLastLoadedUrl());
        assertFalse(web.canGoBack);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void splashAdPageOpensTheGuideOncePerVersion() {
        // Both launches run in one test, so the second finds the guide already shown.
        String[] next = new String[2];
        for (int i = 0; i < 2; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                    .putExtra(WebActivity.EXTRA_FROM_WHERE, WebActivity.FROM_SPLASH_AD);
            web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            web.finish();
            next[i] = shadowOf(web).getNextStartedActivity().getComponent().getClassName();
        }
        assertEquals(NewUserIntroActivity.class.getName(), next[0]);
        assertEquals(MainActivity.class.getName(), next[1]);
    }
}
