/*
 * Holds device checks used by the update flow: old DB-1 firmware, and whether the device sp calls
 * for a manual reboot.
 */
package com.dalterex.app.core.modules.update.service;

import com.dalterex.app.core.modules.camera.model.Device;

import util.StringUtils;

public class UpdateUtils {

    public static boolean isDb1OldVersion(Device device) {
        // The model must be exactly "DB-1", and its version must compare lower than "DB-1 V1.46".
        return !StringUtils.isEmpty(device.getModel()) && device.getModel().equals("DB-1")
                && UpdateService.isLower(device.getVersion(), "DB-1 V1.46");
    }

    /**
     * 该硬件型号对应的版本只能人为重启固件
     */
    public static boolean isUserRebootDevManual(Device device) {
        if (device != null) {
            return "APICAL".equalsIgnoreCase(device.sp);
        }
        return false;
    }
}
