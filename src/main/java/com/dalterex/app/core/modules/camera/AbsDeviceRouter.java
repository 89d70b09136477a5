/*
 * Base class for camera routes: subclasses say where firmware is uploaded, under what name and how
 * the update starts, while the shared methods drive setting mode, factory reset and loading all
 * values through the sender's set, get and loadAll. After values are loaded, the nested
 * SettingRouter fills in missing option labels on the device's params, so screens always have some
 * text to show.
 */
package com.dalterex.app.core.modules.camera;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.ApiResult;

/**
 * Knows where a camera takes its files and which steps follow; talks through the sender's primitives.
 */
public abstract class AbsDeviceRouter {
    public AbsDevApiSender sender;

    public AbsDeviceRouter(AbsDevApiSender sender) {
        this.sender = sender;
    }

    /** 固件上传地址 (devType 1 为命令地址) */
    public abstract String getUploadUrl(Device device, Version version);

    /** 上传时的文件名, 空则用本地文件名 */
    public abstract String getUploadFilename(Device device, Version version);

    /** 固件包发送完后让相机开始升级 */
    public abstract void doUpdateAfterSendPackage(Device device, int category);

    public SettingRouter settingRouter = new SettingRouter();

    /** 进入（true）或退出设备的设置模式；进入时设备会停止录像 */
    public ApiResult intoSettingUi(Device device, boolean enter) {
        // The set result is what the method returns; the Record read afterwards only refreshes
        // recordInfo, since entering setting mode stops recording.
        ApiResult result = sender.set(device, "SettingMode", enter ? "1" : "0");
        ApiResult record = sender.get(device, "Record");
        // The recording flag changes only when the read succeeded with a value; "1" means
        // recording, and any other value means stopped.
        if (record.code == 0 && record.value != null) {
            device.recordInfo.isStarted = "1".equals(record.value);
        }
        return result;
    }

    /** 恢复出厂设置 */
    public ApiResult restoreFactorySettings(Device device) {
        return sender.set(device, "FactoryReset", "1");
    }

    /** 读取全部设置值并更新选项文字 */
    public ApiResult loadingItemsIntoSetting(Device device) {
        ApiResult result = sender.loadAll(device);
        // Labels are filled even when loadAll failed, so options read earlier still get text.
        settingRouter.updateLabels(device);
        return result;
    }

    public static class SettingRouter {
        // 设备只给出选项原值时，以原值作选项文字
        public void updateLabels(Device device) {
            DeviceParamInfo p = device.params;
            // Only null labels are replaced, so labels the camera sent win; the label array then
            // is the very same array as the options, e.g. options {"0","1"} show as "0" and "1".
            if (p.rearMirrorLabels == null) p.rearMirrorLabels = p.rearMirrorOptions;
            if (p.timelapseRecFrameRateLabels == null) p.timelapseRecFrameRateLabels = p.timelapseRecFrameRateOptions;
            if (p.voiceSpeakerLabels == null) p.voiceSpeakerLabels = p.voiceSpeakerOptions;
            if (p.movieExposureLabels == null) p.movieExposureLabels = p.movieExposureOptions;
            if (p.gSensorLabels == null) p.gSensorLabels = p.gSensorOptions;
            if (p.parkModeLabels == null) p.parkModeLabels = p.parkModeOptions;
        }
    }
}
