package com.dalterex.app.core;

/**
 * App flavours; the build runs as {@link #peztio}.
 */
public enum AppMode {
    peztio("peztio"), looking("looking"), hfkeyr("hfkeyr"), akeeyo("akeeyo"), carpotato("carpotato"),
    gocam("gocam"), gosafe("gosafe"), honourrobot("honourrobot"), km("km"), luzhitong("luzhitong"),
    navycrest("navycrest"), papago("papago"), pasens("pasens"), sargo("sargo");

    public final String brand;

    AppMode(String brand) {
        this.brand = brand;
    }

    // 本App在版本服务中的型号key
    public String getKey() {
        return "app@@" + name();
    }
}
