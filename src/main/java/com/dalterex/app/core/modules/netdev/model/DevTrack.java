/*
 * Plain data record of one device track: start and end address, coordinates and time, altitude,
 * speed and distance figures, device id and info strings.
 */
package com.dalterex.app.core.modules.netdev.model;

public class DevTrack {
	public long id;
	public long userid;
	public String startAddress;
	public String startLatlng;
	public long startTime;
	public String endAddress;
	public String endLatlng;
	public long endTime;
	public int altitude;//海拔
	public int speedMax;//单位：米/小时
	public int speedAvg;//单位：米/小时
	public int distance;//单位：米
	public String statinfo;
	public String certid;//设备id
	public String cfinfo;
	public int status;
	
	/**
	 * Named values 0 to 2 for status; nothing here enforces them.
	 */
	public static final int STATUS_NEW = 0;
	public static final int STATUS_SETTLE = 1;
	public static final int STATUS_FINISH = 2;
}
