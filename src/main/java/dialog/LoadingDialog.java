/*
 * Progress dialog built entirely by create(): an indeterminate spinner, a horizontal bar hidden
 * until enableProgress(), and a message. show(owner, timeout) starts a once-per-second main-thread
 * tick that fills the bar and dismisses the dialog when the bar reaches the timeout. dismiss()
 * cancels any pending tick, so closing early also stops the timer.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog: a spinner and a message; optionally closes itself after a timeout and shows the
 * elapsed part of it as a progress bar.
 */
public class LoadingDialog extends Dialog {
    /**
     * Bound to the main looper, so ticks run on the UI thread whatever thread called show.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public TextView messageView;
    public ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog create(Context context, String message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        // A separate horizontal bar that displays the countdown; the spinner above it is always
        // visible.
        dialog.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        dialog.progressBar.setVisibility(View.GONE);
        layout.addView(dialog.progressBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.messageView = new TextView(context);
        dialog.messageView.setText(message);
        layout.addView(dialog.messageView);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    // 显示进度条 (随超时时间前进)
    public void enableProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void show(Activity owner) {
        if (!owner.isFinishing()) {
            show();
        }
    }

    // timeout: seconds until the dialog closes itself
    public void show(Activity owner, int timeout) {
        show(owner);
        // With timeout 3 the bar ticks to 1, 2 and 3 at one-second steps, and the third tick
        // dismisses. The timer starts even when show(owner) did not show the dialog.
        progressBar.setMax(timeout);
        progressBar.setProgress(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.incrementProgressBy(1);
                // Progress is clamped to the max, so a timeout of 0 still ends on the first tick,
                // one second after show.
                if (progressBar.getProgress() < timeout) {
                    handler.postDelayed(this, 1000);
                } else {
                    dismiss();
                }
            }
        }, 1000);
    }

    @Override
    public void dismiss() {
        // Clears every pending tick first, so a manual or back-button close stops the countdown.
        handler.removeCallbacksAndMessages(null);
        // Keeps a late tick or a second call from dismissing a dialog that is no longer shown, or
        // never was.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
