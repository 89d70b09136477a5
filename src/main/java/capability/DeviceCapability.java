/*
 * Static checks of which features apply, based on the running app flavour, the connected camera's
 * reported params and model, and the global setting table. Each reads shared state from
 * DalterexSDK, so results change as cameras connect or tables are loaded.
 */
package capability;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

/**
 * 按App与设备型号判断功能
 */
public class DeviceCapability {
	public static boolean isAppMode(AppMode mode) {
		return DalterexSDK.appMode == mode;
	}

	// 当前设备有延时录像而无停车模式时，停车录像即为延时摄影
	public static boolean isTimeLapseMode() {
		CameraService service = DalterexSDK.getModule(CameraService.class);
		Device device = service != null ? service.curConnectedDevice : null;
		// Both fields use the -1 = unsupported convention, so this is true for a camera with
		// time-lapse recording but no park mode; with no CameraService module or no connected
		// camera it is false.
		return device != null && device.params.timelapseRecMode != -1 && device.params.parkMode == -1;
	}

	public static boolean isModel(Device device, String model) {
		// Case-insensitive; model must be non-null, while a null device model just gives false.
		return model.equalsIgnoreCase(device.getModel());
	}

	public static boolean isModelOf(Device device, String... models) {
		for (String model : models) {
			if (isModel(device, model)) {
				return true;
			}
		}
		return false;
	}

	// 有配置表的设备：各项目值相互关联，设置后重新读取全部值
	public static boolean needQueryAllItems(Device device) {
		// Depends only on the global DalterexSDK.settingTable: true once a table with at least one
		// item is loaded.
		return DalterexSDK.settingTable != null && !DalterexSDK.settingTable.items.isEmpty();
	}
}
