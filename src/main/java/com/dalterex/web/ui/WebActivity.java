/*
 * Hosts a full-screen WebView that opens a URL taken from the launching Intent, with the title,
 * refresh button and back behaviour set from Intent extras. onCreate normalises the URL and builds
 * the WebView with an ActivityWebViewClient that reports page start, finish and errors back
 * through the PageEventListener callbacks, plus a JsBridge bound to the same view. Those callbacks
 * keep currentUrl and canGoBack up to date, and doRefresh, onBackPressed and onResume read them to
 * decide what to load. finish() picks where the user lands next from how the page was opened, and
 * onDestroy tears the WebView down.
 */
package com.dalterex.web.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterex.app.core.fw.db.PreferenceStore;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.base.fw.web.jsbridge.JsBridge;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.web.R;
import com.dalterex.web.ui.ActivityWebViewClient.PageEventListener;
import com.xiaojinzi.component.anno.RouterAnno;

import webchrome.WebChromeClientImpl;

import webintent.WebIntentExtras;

import utils.LocaleUtils;
import util.StringUtils;

import navigation.Navigator;

import util.Logger;

// 网站
@RouterAnno(host = "modweb", path = "app_web")
public class WebActivity extends InternetActivity implements PageEventListener {
    protected static final String TAG = "WebActivity";
    /**
     * Intent extra holding FROM_SPLASH_AD, FROM_PUSH_MSG or nothing (read as -1); onCreate copies
     * it into fromWhere and finish() checks it.
     */
    public static final String EXTRA_FROM_WHERE = "extra_from_where";
    public static final int FROM_SPLASH_AD = 1;
    public static final int FROM_PUSH_MSG = 2;
    public static final String EXTRA_IS_JUMP_INTO_MAIN_ACTIVITY = "extra_jumpInto_main";

    public static PageListener pageListener;
    public JsBridge jsBridge;

    public RelativeLayout rootLayout;
    public RelativeLayout dialogLayout;
    public String initialUrl = "";
    public ProgressBar progressBar;

    public WebView webView;
    public boolean hasRefreshButton = true;
    public WebChromeClientImpl chromeClient;
    public boolean jumpIntoMain;
    /**
     * Stays true unless the intent turns it off or the first page fails to load; when false, back
     * leaves the activity and doRefresh reloads initialUrl instead of currentUrl.
     */
    public boolean canGoBack = true;
    public FrameLayout parentLayout;
    /**
     * Last URL reported by a page start or finish, or the normalised intent URL before any page
     * event; never null, because every assignment maps null to an empty string.
     */
    public String currentUrl = "";
    public boolean hasResumed = false;

    public boolean isLocal = false;
    public int fromWhere = -1;

    public interface PageListener {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug(TAG, "onPageStarted curUrl:" + currentUrl);
        // The new page is recorded only after logging, so the log line above shows the previous
        // URL.
        currentUrl = url == null ? "" : url;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only a failure of the first URL itself triggers the fallback; errors for sub-resources
        // or later pages return here, and the comparison ignores case.
        if (request == null || !request.getUrl().toString().equalsIgnoreCase(initialUrl)) {
            return;
        }
        webView.stopLoading();
        webView.loadUrl(getString(R.string.link_404));
        // With back navigation off, the back key closes the activity instead of returning to the
        // failed page, and doRefresh retries initialUrl rather than the error page.
        canGoBack = false;

        if (error != null) {
            Logger.warn(TAG, error.getErrorCode() + ":" + error.getDescription());
        }
    }

    @Override
    public void finish() {
        // Only the final branch calls super.finish(); the other branches navigate to another
        // screen instead.
        if (jumpIntoMain) {
            Navigator.openMain(this);
        } else if (fromWhere == FROM_SPLASH_AD) {
            String lastVersionTag = PreferenceStore.getString("app_last_version_tagstring", "v1.0.0.0");
            if (!lastVersionTag.equals(ConfigMgr.appInfo.appVersion)) {
                PreferenceStore.putString("app_last_version_tagstring", ConfigMgr.appInfo.appVersion);
                Navigator.openLaunchGuide(this);
            } else {
                Navigator.openMain(this);
            }
        } else {
            super.finish();
        }
    }

    public void doRefresh() {
        String url = canGoBack ? currentUrl : initialUrl;
        Logger.debug(TAG, "doRefresh() curUrl:" + currentUrl);
        loadUrlSafely(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug(TAG, "onPageFinished curUrl:" + currentUrl);
        currentUrl = url == null ? "" : url;
        progressBar.setVisibility(View.GONE);
    }

    public final void loadUrlSafely(String url) {

        // A null URL or a WebView already nulled by onDestroy is ignored. If loadUrl throws, the
        // overridden finish() runs, so the user may land on another screen depending on
        // jumpIntoMain and fromWhere.
        if (webView != null && null != url) {
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                finish();
                Logger.error(TAG, "loading url:" + url, e);
            }

        }

    }


    @Override
    public void onBackPressed() {

        if (canGoBack && webView.canGoBack()) {
            // Index 0 means the WebView is on its first history entry, so the activity's normal
            // back handling runs instead of goBack().
            if (webView.copyBackForwardList().getCurrentIndex() == 0) {
                super.onBackPressed();
            } else {
                webView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarStyle(Color.TRANSPARENT, !StringUtils.isEmpty(getString(R.string.status_bar_black)));
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_webview_layout);
        currentUrl = getIntent().getStringExtra(WebIntentExtras.WEB_URL);
        currentUrl = currentUrl == null ? "" : currentUrl;  //"" string
        Logger.info(TAG, "curUrl=" + currentUrl);

        // A page counts as local if the intent says so or the URL uses the file scheme.
        isLocal = getIntent().getBooleanExtra(WebIntentExtras.IS_LOCAL, false) || currentUrl.startsWith("file://");
        if (!isLocal && !currentUrl.startsWith("http")) {
            currentUrl = "http://" + currentUrl.trim();
        }
        initialUrl = currentUrl; // the url as loaded, so that errors of the first page are recognised

        String title = getIntent().getStringExtra(WebIntentExtras.TITLE);
        // When the extra is absent the button is shown for remote pages and hidden for local ones.
        hasRefreshButton = getIntent().getBooleanExtra(WebIntentExtras.HAS_REFRESH_BTN, !isLocal && hasRefreshButton);
        canGoBack = getIntent().getBooleanExtra(WebIntentExtras.IS_CAN_GO_BACK, canGoBack);

        jumpIntoMain = getIntent().getBooleanExtra(EXTRA_IS_JUMP_INTO_MAIN_ACTIVITY, false);
        fromWhere = getIntent().getIntExtra(EXTRA_FROM_WHERE, -1);
        if (fromWhere == FROM_PUSH_MSG) {
            readIntentData();
        }
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        findViewById(R.id.refresh_btn).setVisibility(hasRefreshButton ? View.VISIBLE : View.INVISIBLE);
        ((TextView) findViewById(R.id.title_text)).setText(title != null ? title : "");

        // The WebView is built with the application context and added to parentLayout in code, so
        // onDestroy removes it from that layout before destroying it.
        webView = new WebView(getApplicationContext());
        parentLayout = findViewById(R.id.parentLayout);
        parentLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        rootLayout = findViewById(R.id.rlyt_root);
        progressBar = findViewById(R.id.wait_progress);
        webView.setWebViewClient(new ActivityWebViewClient(this, this));
        chromeClient = new WebChromeClientImpl(this);
        webView.setWebChromeClient(chromeClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // No-cache mode together with the clearing below makes pages load from the network rather
        // than from data kept by earlier sessions.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        //不支持缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setUseWideViewPort(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //允许操作网页插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // HTTPS pages may not load HTTP sub-resources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);

        dialogLayout = findViewById(R.id.dlg_layout);
        // The bridge receives the normalised start URL, not a URL from later navigation.
        jsBridge = new JsBridge(this, webView, currentUrl);
        LocaleUtils.applyLocale(DalterexSDK.getContext(), ConfigMgr.appInfo.curLocale);
        LocaleUtils.applyLocaleToResources(this, getResources().getConfiguration(), ConfigMgr.appInfo.curLocale);
    }

    @Override
    public void onDestroy() {
        // The bridge is released first, then the view is detached from parentLayout before
        // destroy(); webView is set to null only if destroy() does not throw.
        super.onDestroy();

        jsBridge.release();
        webView.clearCache(true);
        webView.clearHistory();
        parentLayout.removeAllViews();
        try {
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // onCreate never loads a page, so the first resume starts the initial page; later resumes
        // reload currentUrl only when the refresh button is enabled.
        if (hasRefreshButton || !hasResumed) {
            hasResumed = true;
            if (isLocal) {
                loadUrlSafely(currentUrl);
            } else {
                loadUrlSafely(currentUrl);
            }
        }
    }

    public final void readIntentData() {
        getIntent().getData();
    }

    @Override
    public void onActionBack(View view) {
        // Goes through the overridden finish(), so the toolbar back button follows the same
        // landing rules and ignores the WebView history.
        finish();
    }

    public void onActionRefresh(View view) {
        // Reloads currentUrl, or initialUrl after the first page has failed.
        doRefresh();
    }
}
