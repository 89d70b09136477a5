/*
 * Shows the edog and radar versions as read-only rows and, when the device reports an edog voice
 * switch, a toggle row for it. A tap sends the toggle's checked state through the API sender given
 * to init. On a failed save the host shows a toast and updateViews() redraws the page.
 */
package com.dalterex.app.ui.activity.fragment;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.fragment.AbsFragment;

import helper.SettingHelper;
import task.BackgroundTask;

/**
 * 电子狗/雷达：版本与电子狗播报开关
 */
public class SettingEdogRadarFragment extends AbsFragment {
	public CameraSettingActivity host;
	public Device device;
	public AbsDevApiSender apiSender;

	public AbsFragment init(CameraSettingActivity host, CameraService service, Device device, SettingHelper helper, AbsDevApiSender apiSender) {
		this.host = host;
		this.device = device;
		this.apiSender = apiSender;
		return this;
	}

	@Override
	public void buildViews() {
		addRow(getString(R.string.setting_edog_version), device.getEdogVersion(), 0).setTableViewOnlyShow(true);
		addRow(getString(R.string.setting_radar_version), device.getRadarVersion(), 0).setTableViewOnlyShow(true);
		// -1 marks a device without the switch, so no toggle row is added; 1 shows it checked and
		// any other value unchecked.
		if (device.params.edogSwitch != -1) {
			ConfigTableView row = addRow(getString(R.string.setting_table_name_edog_voice), null, 1);
			row.setChecked(device.params.edogSwitch == 1);
			row.setOnClickListener(v -> new BackgroundTask<Object, Integer>() {
				@Override
				public Integer doInBackground(Object param) {
					// Sends whatever row.isChecked() returns when the task runs, and passes back
					// only the reply's code.
					return apiSender.setEDogVoice(device, row.isChecked()).code;
				}

				@Override
				public void onPostExecute(Integer result) {
					// Success shows nothing; only a failure on a page that still exists warns and
					// calls updateViews.
					if (result != 0 && !host.isPageDestroyed()) {
						host.showToast(R.string.comm_msg_save_failed);
						updateViews();
					}
				}
			}.execute());
		}
	}
}
