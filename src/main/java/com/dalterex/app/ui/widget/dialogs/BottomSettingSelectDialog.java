/*
 * Bottom dialog that lists the given items as centred text rows in a scroll view. It bolds the
 * item at curIndex and reports the tapped index to the listener, together with the dialog and the
 * list.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * 底部选项选择框，当前项加粗
 */
public class BottomSettingSelectDialog extends Dialog {
	public interface OnSelectListener {
		void onSelect(BottomSettingSelectDialog dialog, List list, int opt);
	}

	public final LinearLayout itemsView;

	public BottomSettingSelectDialog(Context context, OnSelectListener listener, int curIndex, List list) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		itemsView = new LinearLayout(context);
		itemsView.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < list.size(); i++) {
			TextView item = new TextView(context);
			// Items are shown through String.valueOf, so a null item reads "null".
			item.setText(String.valueOf(list.get(i)));
			item.setPadding(pad, pad, pad, pad);
			item.setGravity(Gravity.CENTER);
			// A curIndex outside the list, such as -1, bolds nothing.
			if (i == curIndex) {
				item.setTypeface(Typeface.DEFAULT_BOLD);
			}
			int opt = i;
			// A tap does not close the dialog; the listener receives the dialog so it can dismiss
			// it.
			item.setOnClickListener(v -> listener.onSelect(this, list, opt));
			itemsView.addView(item);
		}
		ScrollView scroll = new ScrollView(context);
		scroll.addView(itemsView);
		setContentView(scroll);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public void show(Activity activity) {
		// Nothing is shown while the activity is finishing.
		if (!activity.isFinishing()) {
			show();
		}
	}
}
