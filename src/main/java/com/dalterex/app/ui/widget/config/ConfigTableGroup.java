/*
 * Vertical LinearLayout that stacks a settings group's title and its rows one above the other.
 */
package com.dalterex.app.ui.widget.config;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 设置表格的一个群组：标题与其下的项目纵向排列
 */
public class ConfigTableGroup extends LinearLayout {
	public ConfigTableGroup(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}
}
