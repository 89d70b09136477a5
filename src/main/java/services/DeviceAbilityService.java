/*
 * Interface for getting a device's SettingTable and for loading that device's custom strings with
 * a Context.
 */
package services;

import android.content.Context;

import com.dalterex.app.core.modules.camera.model.Device;

import setting.SettingTable;

/**
 * 设备能力服务：设备的配置表与自定义字符串
 */
public interface DeviceAbilityService {
	SettingTable getSettingTable(Device device);

	void loadCustomDevString(Context context, Device device);
}
