package utils;

import android.content.Context;
import android.widget.TextView;

/**
 * 标签选中样式: an indicator drawable under the selected tab's text
 */
public class TabStyler {

    public static void applySelected(Context context, TextView tab, int drawableRes) {
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawableRes);
    }

    public static void applyUnselected(Context context, TextView tab) {
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
