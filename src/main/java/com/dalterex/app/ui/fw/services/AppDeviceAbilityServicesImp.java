/*
 * Supplies the device ability service by handing each call's device on: the setting-table lookup
 * goes to the singleton setting-table manager, and custom string loading goes to a string loader
 * along with the given context.
 */
package com.dalterex.app.ui.fw.services;

import android.content.Context;

import com.dalterex.app.core.modules.camera.model.Device;
import com.xiaojinzi.component.anno.ServiceAnno;

import setting.SettingTable;

import strings.DevStringLoader;

import settingmgr.SettingTableManager;

import services.DeviceAbilityService;

@ServiceAnno(DeviceAbilityService.class)
public class AppDeviceAbilityServicesImp implements DeviceAbilityService {
    @Override
    public SettingTable getSettingTable(Device device) {
        return SettingTableManager.getInstance().getTable(device);
    }

    @Override
    public void loadCustomDevString(Context context, Device device) {
        // 加载设备自定义字符串

        DevStringLoader.load(context,device);
    }
}
