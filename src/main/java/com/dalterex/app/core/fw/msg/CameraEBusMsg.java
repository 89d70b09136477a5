/*
 * Carries a camera event id over EventBus, such as DEVICE_DISCONNECTED.
 */
package com.dalterex.app.core.fw.msg;

/**
 * 相机事件（EventBus）
 */
public class CameraEBusMsg {
	public static final int DEVICE_DISCONNECTED = 0x40502;	// 设备断开

	public int msgId;

	public CameraEBusMsg(int msgId) {
		this.msgId = msgId;
	}
}
