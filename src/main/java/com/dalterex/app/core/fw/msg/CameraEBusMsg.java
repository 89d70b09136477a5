package com.dalterex.app.core.fw.msg;

/**
 * 相机事件（EventBus）
 */
public class CameraEBusMsg {
	public static final int DEVICE_DISCONNECTED = 0x40502;	// 设备断开
	public static final int GPS_STATUS_CHANGED = 0x40E04;	// GPS信号变化
	public static final int SETTING_TIMEOUT = 0x9000A;	// 设备端设置超时

	public int msgId;

	public CameraEBusMsg(int msgId) {
		this.msgId = msgId;
	}
}
