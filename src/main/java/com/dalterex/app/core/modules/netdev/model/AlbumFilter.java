/*
 * Single filter for cloud album queries: the lens id.
 */
package com.dalterex.app.core.modules.netdev.model;

import com.dalterex.app.core.modules.netdev.fw.DeviceLens;

/**
 * 云相册筛选条件
 */
public class AlbumFilter {
	public int camid = DeviceLens.unknown.camid; // 镜头, unknown = 全部
}
