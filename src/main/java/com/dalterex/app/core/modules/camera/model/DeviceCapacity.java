package com.dalterex.app.core.modules.camera.model;

/**
 * 设备能力（由设备上报）
 */
public class DeviceCapacity {
	public int modifyWifiName = 1;	// 可修改wifi名称
	public int modifyWifiPwd = 1;	// 可修改wifi密码

	public boolean isSupportModifyWifiName() {
		return modifyWifiName == 1;
	}

	public boolean isSupportModifyWifiPwd() {
		return modifyWifiPwd == 1;
	}
}
