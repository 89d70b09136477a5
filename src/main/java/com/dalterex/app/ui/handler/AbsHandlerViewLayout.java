package com.dalterex.app.ui.handler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A page of a screen: shown, paused, resumed (shown again) and released with its activity.
 */
public abstract class AbsHandlerViewLayout extends LinearLayout {

    public AbsHandlerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 页面变为可见
    public void onShow() {
    }

    // 页面转入后台
    public void pause() {
    }

    // 回到页面时重新显示
    public void resume() {
        onShow();
    }

    public abstract void release();

    public String getString(int resId) {
        return getContext().getString(resId);
    }
}
