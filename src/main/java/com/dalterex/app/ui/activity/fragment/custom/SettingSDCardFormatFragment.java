/*
 * Lists each storage of the host's device, with free and total space in GB, or a short error label
 * when its status is not 0, and sets the page title on resume. Tapping a row asks the host to show
 * confirm dialog 101, worded with the storage's name and carrying its index.
 */
package com.dalterex.app.ui.activity.fragment.custom;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.fragment.AbsFragment;

/**
 * 多存储格式化：各存储的容量，点击经设置界面确认后格式化
 */
public class SettingSDCardFormatFragment extends AbsFragment {
	public CameraSettingActivity host;

	public AbsFragment init(CameraSettingActivity host) {
		this.host = host;
		return this;
	}

	@Override
	public void onResume() {
		super.onResume();
		host.setTitleText(getString(R.string.setting_table_name_sdcard_format));
	}

	@Override
	public void buildViews() {
		for (DeviceSdCard card : host.device.params.storageList) {
			String value = card.getStatus(host.device) == 0
					? getString(R.string.comm_lable_sdcard_space_all, gb(card.sdFree), gb(card.sdCapacity))
					: getString(R.string.comm_lable_sdcard_exp_simple);
			ConfigTableView row = addRow(card.name, value, 0);
			row.setOnClickListener(v -> host.showConfirmDialog(v, 101,
					getString(R.string.storage_con_dev_sdcard_format_confirm, card.name), card.index));
		}
	}

	private static String gb(long bytes) {
		// Converts bytes to GiB with two decimals: 2147483648 bytes gives "2.00". String.format
		// uses the default locale, so the decimal mark can be a comma.
		return String.format("%.2f", bytes / 1024.0 / 1024 / 1024);
	}
}
