/*
 * One settings row built in code. Its top line holds the name and hint on the left, then the value
 * text, switch, option stepper and arrow; below that is a seek-bar row with icons or text on
 * either side. setType decides which of these controls show. performClick handles the row tap: it
 * toggles the switch for type 1 and ignores taps when the row is disabled or display-only.
 * OptionView is a minus/value/plus stepper that reports clamped values to a listener.
 */
package com.dalterex.app.ui.widget.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

/**
 * 设置表格的一行：名称、说明、值、下一级图标、开关、控制条（两侧图标或文字）、自定义选项
 * type: 0 列表，1 开关，4 控制条，5 输入，6/8 二级页面，7 自定义
 */
public class ConfigTableView extends LinearLayout {
	public int type;
	public final TextView nameView;
	public final TextView hintView;
	public final TextView valueView;
	public final ImageView nextView;
	public final Switch switchView;
	public final LinearLayout seekBarRow;
	public final ImageView seekBarLeftIcon;
	public final ImageView seekBarRightIcon;
	public final TextView seekBarLeftText;
	public final TextView seekBarRightText;
	public final SeekBar seekBar;
	public final OptionView optionView;
	public boolean disabled = false;
	public boolean onlyShow = false;

	public ConfigTableView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// 12 dp of horizontal padding and 6 dp of vertical padding, converted to pixels; at
		// density 2 that is 24 px and 12 px.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad / 2, pad, pad / 2);
		LinearLayout top = new LinearLayout(context);
		top.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		nameView = new TextView(context);
		hintView = new TextView(context);
		hintView.setTextSize(12);
		texts.addView(nameView);
		texts.addView(hintView);
		// Zero width with weight 1 lets the name and hint take the spare width and pushes the
		// other controls to the right edge.
		top.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		valueView = new TextView(context);
		top.addView(valueView);
		switchView = new Switch(context);
		switchView.setClickable(false);	// 由整行点击切换
		switchView.setFocusable(false);
		top.addView(switchView);
		optionView = new OptionView(context);
		top.addView(optionView);
		nextView = new ImageView(context);
		top.addView(nextView);
		addView(top);
		seekBarRow = new LinearLayout(context);
		seekBarRow.setGravity(Gravity.CENTER_VERTICAL);
		seekBarLeftIcon = new ImageView(context);
		seekBarLeftText = new TextView(context);
		seekBar = new SeekBar(context);
		seekBarRightText = new TextView(context);
		seekBarRightIcon = new ImageView(context);
		seekBarRow.addView(seekBarLeftIcon);
		seekBarRow.addView(seekBarLeftText);
		seekBarRow.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		seekBarRow.addView(seekBarRightText);
		seekBarRow.addView(seekBarRightIcon);
		addView(seekBarRow);
		// Starts as a type 0 row, with the arrow shown and the hint hidden.
		setType(0);
		setHint(null);
	}

	public void setName(String name) {
		nameView.setText(name);
	}

	public void setHint(String hint) {
		hintView.setText(hint);
		hintView.setVisibility(hint == null || hint.isEmpty() ? GONE : VISIBLE);
	}

	public void setText(String text) {
		valueView.setText(text);
	}

	public void setType(int type) {
		this.type = type;
		switchView.setVisibility(type == 1 ? VISIBLE : GONE);
		seekBarRow.setVisibility(type == 4 ? VISIBLE : GONE);
		optionView.setVisibility(type == 7 ? VISIBLE : GONE);
		// The arrow shows for types 0, 5, 6 and 8. Type 1 shows only the switch, type 4 the
		// seek-bar row and type 7 the stepper. Any other type shows none of these.
		nextView.setVisibility(type == 0 || type == 5 || type == 6 || type == 8 ? VISIBLE : GONE);
	}

	public void setNextIcon(Drawable drawable) {
		nextView.setImageDrawable(drawable);
	}

	public void setChecked(boolean checked) {
		switchView.setChecked(checked);
	}

	public boolean isChecked() {
		return switchView.isChecked();
	}

	// 置灰，不可操作
	public void setTableViewDisable(boolean disable) {
		disabled = disable;
		// Only the seek bar and the stepper are disabled here; the switch and the row tap are
		// blocked in performClick through the disabled flag.
		setAlpha(disable ? 0.4F : 1.0F);
		seekBar.setEnabled(!disable);
		optionView.setEnabled(!disable);
	}

	// 只显示，不可点击
	public void setTableViewOnlyShow(boolean only) {
		onlyShow = only;
		// Passing false keeps the current arrow visibility, so an arrow hidden here comes back
		// only through a later setType.
		nextView.setVisibility(only ? GONE : nextView.getVisibility());
	}

	public void setSeekBarLeftIcon(int resId) {
		// Ids of zero or below are ignored and the previous icon stays.
		if (resId > 0) {
			seekBarLeftIcon.setImageResource(resId);
		}
	}

	public void setSeekBarRightIcon(int resId) {
		if (resId > 0) {
			seekBarRightIcon.setImageResource(resId);
		}
	}

	public void setSeekBarLeftString(String text) {
		seekBarLeftText.setText(text);
	}

	public void setSeekBarRightString(String text) {
		seekBarRightText.setText(text);
	}

	@Override
	public boolean performClick() {
		if (disabled || onlyShow) {
			return false;
		}
		if (type == 1) {	// 点击前先切换开关
			// Because the switch toggles before super runs, a click listener that reads isChecked
			// already sees the new state.
			switchView.toggle();
		}
		return super.performClick();
	}

	/**
	 * 自定义选项：减、值、加
	 */
	public static class OptionView extends LinearLayout {
		public interface OnOptListener {
			void onOpt(int opt);
		}

		public final TextView minusView;
		public final TextView valueView;
		public final TextView plusView;
		public int value, min, max, step;
		public String unit;
		public OnOptListener listener;

		public OptionView(Context context) {
			super(context);
			setGravity(Gravity.CENTER_VERTICAL);
			minusView = new TextView(context);
			minusView.setText(" - ");
			valueView = new TextView(context);
			plusView = new TextView(context);
			plusView.setText(" + ");
			addView(minusView);
			addView(valueView);
			addView(plusView);
			minusView.setOnClickListener(v -> change(-step));
			plusView.setOnClickListener(v -> change(step));
		}

		public void setup(int value, int min, int max, int step, String unit) {
			this.value = value;
			this.min = min;
			this.max = max;
			this.step = step;
			this.unit = unit;
			// A null unit adds no suffix.
			valueView.setText(value + (unit == null ? "" : unit));
		}

		public void setOnOptListener(OnOptListener listener) {
			this.listener = listener;
		}

		private void change(int delta) {
			// Clamps value + delta into [min, max]. With value 9, max 10 and step 3, plus gives
			// 10; at 10 it gives 10 again and nothing is reported.
			int opt = Math.max(min, Math.min(max, value + delta));
			// value itself is not changed here; the listener must call setup to store and show the
			// new value.
			if (isEnabled() && opt != value && listener != null) {
				listener.onOpt(opt);
			}
		}
	}
}
