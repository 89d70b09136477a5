/*
 * Lists one read-only row per satellite from the device status's signal array, labelled with a
 * 1-based satellite number and showing the value in dB.
 */
package com.dalterex.app.ui.activity.fragment;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.fragment.AbsFragment;

/**
 * GPS信号：各卫星的信号强度
 */
public class GpsSignalFragment extends AbsFragment {
	public CameraSettingActivity host;
	public Device device;

	public AbsFragment init(CameraSettingActivity host, Device device) {
		this.host = host;
		this.device = device;
		return this;
	}

	@Override
	public void buildViews() {
		int[] signals = device.status.gpsSignalArray;
		// A null array yields no rows; index 0 is shown as satellite 1, so a three-value array
		// gives rows 1 to 3.
		for (int i = 0; signals != null && i < signals.length; i++) {
			addRow(getString(R.string.setting_gps_satellite, i + 1), signals[i] + " dB", 0).setTableViewOnlyShow(true);
		}
	}
}
