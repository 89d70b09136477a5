/*
 * Keeps a camera's storage-card state as one int code plus per-satellite signal strengths; each
 * check compares tfStatus with exactly one constant, so any unlisted code satisfies none of them.
 */
package com.dalterex.app.core.modules.camera.model;

/**
 * 设备状态：存储卡状态与GPS信号
 */
public class DeviceStatus {
	public static final int TF_OK = 0;
	public static final int TF_UNPLUGIN = 2;
	public static final int TF_NEED_FORMAT = 12;

	public int tfStatus = TF_OK;	// 存储卡状态
	public int[] gpsSignalArray;	// 各卫星信号强度，null = 无GPS

	public boolean isTFUnPlugin() {
		return tfStatus == TF_UNPLUGIN;
	}

	public boolean isTFExpNeedFormat() {
		return tfStatus == TF_NEED_FORMAT;
	}

	public boolean isStorageCanWork() {
		return tfStatus == TF_OK;
	}
}
