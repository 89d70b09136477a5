/*
 * Setting-page checks derived from a Device's parameters and SD card capacity.
 */
package setting;

import com.dalterex.app.core.modules.camera.model.Device;

/**
 * 设置相关的设备判断
 */
public class DeviceUtil {
	// 多存储设备用单独页面格式化
	public static boolean isSdCardFormatPageSupported(Device device) {
		return device.params.hasMultiStorage();
	}

	// 格式化等待秒数：30秒起，每32G加10秒
	public static int getFormatTimeout(Device device) {
		// A capacity of 64×2^30 gives 2 steps, so 30 + 20 = 50 s. The division truncates, so
		// 40×2^30 gives 40 s.
		return 30 + (int) (device.sdCapacity / (32L << 30)) * 10;
	}
}
