/*
 * Shows the device's current voltage as a read-only row with a warning hint, then one checkable
 * row per parking-protection voltage label, with the current index checked. Tapping a row sends
 * that label's index as the new parking voltage level in a background task, then refreshes the
 * views whether the save worked or not.
 */
package com.dalterex.app.ui.activity.fragment;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.fragment.AbsFragment;

import task.BackgroundTask;

/**
 * 电压等级：当前电压与可选的停车保护电压
 */
public class VoltageLevelFragment extends AbsFragment {
	public CameraSettingActivity host;
	public CameraService cameraService;
	public Device device;

	public AbsFragment init(CameraSettingActivity host, CameraService cameraService, Device device) {
		this.host = host;
		this.cameraService = cameraService;
		this.device = device;
		return this;
	}

	@Override
	public void buildViews() {
		// The voltage gets a "V" suffix, so a value of 12 shows "12V".
		ConfigTableView cur = addRow(getString(R.string.setting_table_name_voltage), device.params.voltage + "V", 0);
		cur.setHint(getString(R.string.modify_device_voltage_warnning));
		cur.setTableViewOnlyShow(true);
		String[] labels = device.params.voltageLabels;
		for (int i = 0; i < labels.length; i++) {
			ConfigTableView row = addRow(labels[i], null, 1);
			// Only the row at voltageIndex is checked; an index outside the labels checks none.
			row.setChecked(i == device.params.voltageIndex);
			// A per-row copy of i, because the lambda needs an effectively final value; tapping
			// the third row sends index 2.
			int index = i;
			row.setOnClickListener(v -> select(index));
		}
	}

	public void select(int index) {
		new BackgroundTask<Object, Integer>() {
			@Override
			public Integer doInBackground(Object param) {
				return cameraService.cmdSender.setParkingVoltageLevelSaving(device, index).code;
			}

			@Override
			public void onPostExecute(Integer result) {
				// A reply that arrives after the page is destroyed is ignored, so no toast or
				// redraw runs on it.
				if (host.isPageDestroyed()) {
					return;
				}
				if (result != 0) {
					host.showToast(R.string.comm_msg_save_failed);
				}
				// Runs after both success and failure, so the rows are redrawn after every reply.
				updateViews();
			}
		}.execute();
	}
}
