package com.dalterex.app.core.modules.camera.model;

/**
 * 设备的一个存储卡
 */
public class DeviceSdCard {
	public String name;	// 显示名
	public int index;	// 设备端存储编号（格式化时使用）
	public int status;	// 0 正常，2 未插入，12 异常
	public long sdCapacity;	// 总字节
	public long sdFree;	// 剩余字节

	public int getStatus(Device device) {
		// 设备断开时视为未插入
		return device.isConnected() ? status : DeviceStatus.TF_UNPLUGIN;
	}
}
