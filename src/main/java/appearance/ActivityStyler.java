package appearance;

import android.graphics.Color;

import com.dalterex.base.ui.activity.BaseActivity;

/**
 * 页面外观: transparent status bar over the screen's own light title bar
 */
public class ActivityStyler {

    public static void style(BaseActivity activity) {
        styleWith(activity, true);
    }

    // darkText: dark status-bar text
    public static void styleWith(BaseActivity activity, boolean darkText) {
        activity.setStatusBarStyle(Color.TRANSPARENT, darkText);
    }
}
