/*
 * Shows or hides views together; hidden views are GONE, so they take no layout space.
 */
package util;

import android.view.View;

/**
 * 控件显示
 */
public class ViewUtils {
	public static void setVisible(boolean visible, View... views) {
		for (View view : views) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
