/*
 * Converts between dp, px and sp with the context's display density.
 */
package utils;

import android.content.Context;

/**
 * dp/px/sp 换算
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds: 3 dp at density 2.625 is 7.875, giving 8 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
