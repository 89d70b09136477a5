package com.dalterex.app.core.modules.camera.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 云端设备 (4G dash camera with its SIM card)
 */
public class DeviceCloud {
	public String certid; // 设备证书id
	public String iccid;
	public String imei;
	public boolean bindSelf; // 当前用户绑定 (not shared to him)

	public String getIccid() {
		return iccid;
	}

	public String getImei() {
		return imei;
	}

	@JsonIgnore
	public boolean isBindMyself() {
		return bindSelf;
	}
}
