package com.dalterex.app.core.modules.camera;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.update.model.Version;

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
}
