/*
 * Base screen that tracks whether it is in the foreground and names the animations used when
 * sub-pages are pushed (fade) and popped (slide). It also routes a sub-page's close request
 * through the back-press path.
 */
package com.dalterex.base.ui.activity;

import android.app.Activity;
import android.content.Context;

import com.dalterex.base.ui.fragment.BaseFragment;

/**
 * Screen with its own title bar and sub-pages (fragments) that slide in and out.
 */
public abstract class AbsActionbarActivity extends BaseActivity {
    /**
     * True only between onResume and onPause.
     */
    public boolean isForeground;

    public void showTip(int resId) {
        showToast(resId);
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    // 子页面进入/返回动画
    public int getPushEnterAnim() {
        return android.R.anim.fade_in;
    }

    public int getPushExitAnim() {
        return android.R.anim.fade_out;
    }

    public int getPopEnterAnim() {
        return android.R.anim.slide_in_left;
    }

    public int getPopExitAnim() {
        return android.R.anim.slide_out_right;
    }

    // 子页面请求关闭
    public void onFragmentClose(BaseFragment fragment) {
        // A closing fragment goes through the same path as the back key.
        onBackPressed();
    }

    // 退出页面
    public void exitPage() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }
}
