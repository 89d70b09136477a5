/*
 * Holds the currently connected camera and the HTTP sender and router used to reach it. init
 * creates both, and the router is given that same sender; both fields stay null until init runs.
 * curLiveMode and curWorkMode start at -1.
 */
package com.dalterex.app.core.modules.camera.service;

import android.content.Context;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.HttpDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;

import org.greenrobot.eventbus.EventBus;

/**
 * The camera module: the connected camera and the way to talk to it.
 */
public class CameraService extends AbsService {
    public Device curConnectedDevice;
    public AbsDevApiSender cmdSender;
    public AbsDeviceRouter deviceRouter;
    public int curLiveMode = -1;  // 当前实时画面模式
    public int curWorkMode = -1;  // 当前工作模式

    public CameraService(Context context) {
        super(context);
    }

    @Override
    public void init() {
        cmdSender = new HttpDevApiSender();
        deviceRouter = new HttpDeviceRouter(cmdSender);
    }

    // 设备回到预览画面
    public void backToPreviewUI() {
        // With no connected device nothing is sent, and the result of set is ignored either way.
        if (curConnectedDevice != null) {
            cmdSender.set(curConnectedDevice, "UIMode", "VIDEO");
        }
    }

    // 设备断开：不再是当前设备，通知各界面
    public void deviceDisconnect(Device device) {
        device.connected = false;
        // Compared by reference, so the current device is cleared only when it is this same
        // instance; the event is posted even when it is not.
        if (curConnectedDevice == device) {
            curConnectedDevice = null;
        }
        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_DISCONNECTED));
    }
}
