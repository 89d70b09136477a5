/*
 * Opens the second-level setting page whose parent key is the device command map's
 * kaiyiPlatformHandler, by way of initByKey.
 */
package com.dalterex.app.ui.activity.fragment.custom;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.ui.fragment.AbsFragment;

import cmd.CmdMap;

/**
 * 平台设置页：设备命令表所指的配置表项目
 */
public class SettingPlatformKaiyiFragment extends SettingSecondPageFragment {
	public AbsFragment init(CameraSettingActivity host, Device device) {
		// device.cmdMap must be a CmdMap; any other type throws ClassCastException here.
		return initByKey(host, device, ((CmdMap) device.cmdMap).kaiyiPlatformHandler);
	}
}
