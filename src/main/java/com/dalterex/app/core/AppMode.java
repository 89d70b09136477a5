/*
 * Lists the app flavours, each with a brand string, a mutable settingStyle shared by every user of
 * that constant, and a key for the version service.
 */
package com.dalterex.app.core;

/**
 * App flavours; the build runs as {@link #peztio}.
 */
public enum AppMode {
    peztio("peztio"), looking("looking"), hfkeyr("hfkeyr"), akeeyo("akeeyo"), carpotato("carpotato"),
    gocam("gocam"), gosafe("gosafe"), honourrobot("honourrobot"), km("km"), luzhitong("luzhitong"),
    navycrest("navycrest"), papago("papago"), pasens("pasens"), sargo("sargo"), km99("km99");

    public final String brand;
    public int settingStyle; // 设置界面样式：0 移动侦测放在停车群组

    AppMode(String brand) {
        this.brand = brand;
    }

    // 本App在版本服务中的型号key
    public String getKey() {
        // Built from the constant name, e.g. peztio gives "app@@peztio".
        return "app@@" + name();
    }
}
