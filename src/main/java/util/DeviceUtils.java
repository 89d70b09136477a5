/*
 * Camera checks: whether the UpdateService module reports a firmware upload in progress, and
 * whether a device's brand is among given names.
 */
package util;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.update.service.UpdateService;

/**
 * Camera helpers.
 */
public class DeviceUtils {
    /** 正在给相机升级固件: 不能动下载的固件文件 */
    public static boolean isBusy() {
        // A missing UpdateService module counts as not busy.
        UpdateService service = DalterexSDK.getModule(UpdateService.class);
        return service != null && service.isUploading;
    }

    /**
     * Case is ignored, and a null device.brand matches no name.
     */
    public static boolean isInBrands(Device device, String... brands) {
        for (String brand : brands) {
            if (brand.equalsIgnoreCase(device.brand)) return true;
        }
        return false;
    }
}
