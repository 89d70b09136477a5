package com.dalterex.app.ui.activity.fragment;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.fragment.AbsFragment;

/**
 * 设备流量卡信息（二维码内容：ICCID 与 IMEI）
 */
public class QRCodeFragment extends AbsFragment {
	public CameraSettingActivity host;
	public Device device;

	public AbsFragment init(CameraSettingActivity host, Device device) {
		this.host = host;
		this.device = device;
		return this;
	}

	@Override
	public void buildViews() {
		addRow("ICCID", device.params.iccid, 0).setTableViewOnlyShow(true);
		addRow("IMEI", device.params.imei, 0).setTableViewOnlyShow(true);
	}
}
