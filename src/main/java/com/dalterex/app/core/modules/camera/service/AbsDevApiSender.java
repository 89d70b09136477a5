package com.dalterex.app.core.modules.camera.service;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.ApiResult;
import com.dalterex.libs.transport.model.TransportResponse;

/**
 * Sends the app's commands to a camera. Every call blocks; each setter is a thin call over the two
 * primitives the concrete sender implements: one camera property (read/write) and one protocol command.
 */
public abstract class AbsDevApiSender {
    public static final int CMD_START_UPDATE = 3013; // 开始升级命令

    /** 读写一个属性: action "get" or "set"; value is null for get */
    public abstract TransportResponse config(Device device, String action, String property, String value);

    /** 发送一条命令协议命令, 回复为 CmdResponse */
    public abstract TransportResponse sendCmd(Device device, int cmd);

    public ApiResult set(Device device, String property, String value) {
        TransportResponse rsp = config(device, "set", property, value);
        return new ApiResult(rsp.code, value);
    }

    public ApiResult get(Device device, String property) {
        TransportResponse rsp = config(device, "get", property, null);
        String value = null;
        // 回复每行一个 "属性=值"
        if (rsp.isSuccess() && rsp.body != null) {
            for (String line : rsp.body.split("\n")) {
                if (line.startsWith(property + "=")) value = line.substring(property.length() + 1).trim();
            }
        }
        return new ApiResult(rsp.code, value);
    }

    public void setMediaRecordStatus(Device device, boolean isStart) {
        if (set(device, "Record", isStart ? "1" : "0").code == 0) {
            device.recordInfo.isStarted = isStart;
        }
    }

    public TransportResponse sendUpateCmd(Device device) {
        return sendCmd(device, CMD_START_UPDATE);
    }
}
