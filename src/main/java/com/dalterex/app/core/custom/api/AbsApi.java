/*
 * Holds numeric camera command codes for checking a firmware file on the memory card and for
 * reading every setting value.
 */
package com.dalterex.app.core.custom.api;

/**
 * 设备命令编号
 */
public class AbsApi {
	public static final int DEV_UPDATE_LOCAL = 3016;	// 设备检查本地（存储卡上）的升级固件
	public static final int Config_All_Items_Value = 3014;	// 读取全部设置项的值
}
