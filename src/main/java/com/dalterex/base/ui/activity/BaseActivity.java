package com.dalterex.base.ui.activity;

import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import dialog.LoadingDialog;

/**
 * Base of every screen: status bar, toasts, the shared loading dialog and the title-bar back button.
 */
public abstract class BaseActivity extends FragmentActivity {
    public String logTag = getClass().getSimpleName();
    public LoadingDialog loadingDialog;

    // color: status bar colour (0 = transparent), darkText: dark status-bar text on a light bar
    public void setStatusBarStyle(int color, boolean darkText) {
        Window window = getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    // 异步回调里判断页面是否已关闭
    public boolean isPageDestroyed() {
        return isFinishing() || isDestroyed();
    }

    // 标题栏返回按钮 (android:onClick)
    public void onActionBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
