/*
 * Mirrors the WebView's loading progress, 0 to 100, in the activity's wait_progress bar.
 */
package webchrome;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalterex.web.R;

/**
 * Shows the page's loading progress in the screen's progress bar (wait_progress).
 */
public class WebChromeClientImpl extends WebChromeClient {
    public final Activity activity;

    public WebChromeClientImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Looked up on every callback, so the activity's layout must hold a view with this id or
        // the call fails.
        ProgressBar bar = activity.findViewById(R.id.wait_progress);
        bar.setProgress(newProgress);
    }
}
