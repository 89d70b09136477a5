package com.dalterex.app.core.modules.camera.service;

import android.content.Context;

import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.HttpDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * The camera module: the connected camera and the way to talk to it.
 */
public class CameraService extends AbsService {
    public Device curConnectedDevice;
    public AbsDevApiSender cmdSender;
    public AbsDeviceRouter deviceRouter;

    public CameraService(Context context) {
        super(context);
    }

    @Override
    public void init() {
        cmdSender = new HttpDevApiSender();
        deviceRouter = new HttpDeviceRouter(cmdSender);
    }
}
