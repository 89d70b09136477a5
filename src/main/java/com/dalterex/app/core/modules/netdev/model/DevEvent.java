package com.dalterex.app.core.modules.netdev.model;

/**
 * Event codes are grouped by thousands: ACC, alarms, fence, remote preview.
 */
public class DevEvent {
	public static final int EVENT_NONE = 0;
	//1000以内保留
	/**
	 * ACC ON
	 */
	public static final int EVENT_ACC_ON = 1001;
	/**
	 * ACC OFF
	 */
	public static final int EVENT_ACC_OFF = 1002;
	/**
	 * 碰撞
	 */
	public static final int EVENT_COLLISION = 2001;
	/**
	 * 低电压
	 */
	public static final int EVENT_LOW_VOLTAGE = 2002;
	/**
	 * 高温
	 */
	public static final int EVENT_HIGH_TEMPERATURE = 2003;

	/**
	 * 围栏警告事件
	 */
	public static final int EVENT_FENCE_WARN = 3001;
	/**
	 * Fallback values for absent GPS readings; DevGpsPoint uses INVALID_LATLNG as the exclusive
	 * lower bound of both coordinates.
	 */
	public static final double DEFAULT_SPEED = 0;
	public static final double DEFAULT_DIRECTION = 0;
	public static final double INVALID_ALTITUDE = 12345;
	public static final double INVALID_LATLNG = 0;
	/**
	 * 远程拍摄预览事件
	 */
	public static final int EVENT_REMOTE_PREVIEW = 4001;
	
	
	public String username;//帐号
	public String pcode;//场地编号
	public String certid;//验证相机id
	public long svrtime;//最终数据服务器生成时间
	public long devtime;//数据产生UTC时间
	public double latitude;//GPS纬度
	public double longitude;//GPS经度
	public float altitude;//GPS高度
	public float speed;//GPS速度
	
	public float direction;//GPS角度
	public int status;
	/**
	 * Stays EVENT_NONE unless a code is assigned.
	 */
	public int event = EVENT_NONE;
	public String extend;//扩展内容
	
	
}
