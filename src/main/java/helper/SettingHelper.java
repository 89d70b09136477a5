/*
 * Decides, for one Device, which common setting-screen items are visible, each from a single
 * device field or state. AppServices hands out instances through the nested Factory.
 */
package helper;

import com.dalterex.app.core.modules.camera.model.Device;

import util.StringUtils;

/**
 * 设置界面各通用项目是否显示（按设备）
 */
public class SettingHelper {
	public final Device device;

	public SettingHelper(Device device) {
		this.device = device;
	}

	public boolean isWdrShown() {
		// Any value other than -1, including 0, shows the WDR item.
		return device.params.wdrSwitch != -1;
	}

	public boolean isWifiNameShown() {
		// The Wi-Fi name and Wi-Fi password items share one condition, a non-empty ssid.
		return StringUtils.isNotEmpty(device.ssid);
	}

	public boolean isWifiPasswordShown() {
		return StringUtils.isNotEmpty(device.ssid);
	}

	public boolean isEdogRadarShown() {
		// Either version being present is enough to show the item.
		return StringUtils.isNotEmpty(device.getEdogVersion()) || StringUtils.isNotEmpty(device.getRadarVersion());
	}

	public boolean isSdCardFormatShown() {
		return device.isConnected();
	}

	public boolean isFirmwareVersionShown() {
		return StringUtils.isNotEmpty(device.version);
	}

	public boolean isRestoreFactoryShown() {
		return device.isConnected();
	}

	public static class Factory {
		public SettingHelper create(Device device) {
			return new SettingHelper(device);
		}
	}
}
