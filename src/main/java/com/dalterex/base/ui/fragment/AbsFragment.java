/*
 * Settings sub-page whose view is a scroll view holding one vertical LinearLayout. updateViews
 * empties that layout and calls buildViews, where subclasses add rows with addRow.
 * HideAnimationListener hides a sub-page container and clears the back stack when the exit
 * animation ends.
 */
package com.dalterex.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentManager;

import com.dalterex.app.ui.widget.config.ConfigTableView;

/**
 * 设置子页面的基类：纵向排列的表格行，updateViews 按当前数据重建
 */
public abstract class AbsFragment extends BaseFragment {
	public LinearLayout content;	// 页面内容

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(inflater.getContext());
		content = new LinearLayout(inflater.getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(content);
		// content is created before this first updateViews because updateViews does nothing while
		// content is null, including for any call made before onCreateView.
		updateViews();
		return scroll;
	}

	// 刷新页面
	public void updateViews() {
		if (content != null) {
			content.removeAllViews();
			buildViews();
		}
	}

	// 生成页面各行
	public abstract void buildViews();

	// 新增一行：名称、值、控件类型
	public ConfigTableView addRow(String name, String value, int type) {
		// Only valid once content exists, that is from buildViews or after onCreateView.
		ConfigTableView row = new ConfigTableView(content.getContext());
		row.setName(name);
		row.setText(value);
		row.setType(type);
		content.addView(row);
		return row;
	}

	/**
	 * 子页面退出动画结束：隐藏容器并清除子页面
	 */
	public static class HideAnimationListener implements Animation.AnimationListener {
		public final FragmentManager manager;
		public final FrameLayout container;

		public HideAnimationListener(FragmentManager manager, FrameLayout container) {
			this.manager = manager;
			this.container = container;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			container.setVisibility(View.GONE);
			// A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
			manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
