package com.dalterex.app.core.modules.netdev.fw;

/**
 * Camera lens of a file.
 */
public enum DeviceLens {
    unknown(-1), front(0), rear(1);

    public final int camid;

    DeviceLens(int camid) {
        this.camid = camid;
    }
}
