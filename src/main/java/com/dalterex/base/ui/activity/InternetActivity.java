/*
 * Base screen with a main-thread Handler for delayed work, a switch for translucent status-bar
 * drawing, and small helpers that return the screen itself or show toasts.
 */
package com.dalterex.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

/**
 * Screen that loads its content from the network.
 */
public abstract class InternetActivity extends BaseActivity {
    /**
     * Bound to the main looper, so runDelayed runnables run on the UI thread whichever thread
     * posts them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    // translucent: content drawn under the status bar; call before setContentView
    public void configureWindow(boolean translucent) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public Context getActivityContext() {
        return this;
    }

    public Activity getDialogOwner() {
        return this;
    }

    public void showToastRes(int resId) {
        showToast(resId);
    }

    public void showTipRes(int resId) {
        showToast(resId);
    }

    // 主线程延迟执行
    public void runDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending runnable so none runs after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
