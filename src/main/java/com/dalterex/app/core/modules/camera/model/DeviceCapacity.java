/*
 * Holds capability flags reported by the camera; Wi-Fi name and password changes default to
 * allowed (1) until the camera reports otherwise.
 */
package com.dalterex.app.core.modules.camera.model;

/**
 * 设备能力（由设备上报）
 */
public class DeviceCapacity {
	public int modifyWifiName = 1;	// 可修改wifi名称
	public int modifyWifiPwd = 1;	// 可修改wifi密码
	public int cannotDeleteLockVideo;	// 1 = 加锁(紧急)视频不能删除

	public boolean isSupportModifyWifiName() {
		return modifyWifiName == 1;
	}

	public boolean isSupportModifyWifiPwd() {
		return modifyWifiPwd == 1;
	}
}
