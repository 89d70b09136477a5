/*
 * Routes firmware uploads for cameras reached over HTTP and starts the update by setting FWUpdate.
 */
package com.dalterex.app.core.modules.camera;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.update.model.Version;

/**
 * Routes of the camera's HTTP side.
 */
public class HttpDeviceRouter extends AbsDeviceRouter {
    public static final int CMD_UPLOAD_FW = 3027; // 上传固件命令

    public HttpDeviceRouter(AbsDevApiSender sender) {
        super(sender);
    }

    @Override
    public String getUploadUrl(Device device, Version version) {
        if (device.devType == 1) {
            return "http://" + device.ipAddrStr + "/cgi-bin/Cmd.cgi?cmd=" + CMD_UPLOAD_FW;
        }
        return "http://" + device.ipAddrStr + "/cgi-bin/upload";
    }

    @Override
    public String getUploadFilename(Device device, Version version) {
        // Null keeps the local file's name, as the base class describes.
        return null;
    }

    @Override
    public void doUpdateAfterSendPackage(Device device, int category) {
        // The category is sent as its decimal string; the sender's result is not checked.
        sender.set(device, "FWUpdate", String.valueOf(category));
    }
}
