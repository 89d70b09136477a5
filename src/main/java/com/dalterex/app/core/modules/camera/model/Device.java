/*
 * Describes one camera: identity and firmware versions, connection address, recording state,
 * reported params, status and capacity, and the versions of its sub-modules. The lookup methods
 * scan multipleVersionList for the first entry whose Model or Name matches exactly and return null
 * when none does.
 */
package com.dalterex.app.core.modules.camera.model;

import cmd.CmdMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A dash camera the app talks to.
 */
public class Device {
    public int devType;      // 1 命令协议, 2 Mstar, 3 HiSilicon, 7 GP, 8 iCatch, 10 Vii
    public int devApiType;
    public String ipAddrStr; // host[:port]
    public String sp;        // 方案商
    public String brand;
    public String model;
    public String innerModel;
    public String version;   // 固件版本
    public String otaVersion;
    public String edogModel;
    public String edogVersion;
    public String radarModel;
    public String radarVersion;
    public String mstarDeviceid;
    /**
     * Nested objects are created with the device, so params, status, capacity and recordInfo are
     * never null on a new instance.
     */
    public RecordInfo recordInfo = new RecordInfo();
    public List<DeviceVersionInfo> multipleVersionList = new ArrayList<>(); // 子模块版本
    public String ssid;      // wifi名称
    public long sdCapacity;  // 单存储总字节
    public boolean connected;
    public DeviceParamInfo params = new DeviceParamInfo();
    public DeviceStatus status = new DeviceStatus();
    public DeviceCapacity capacity = new DeviceCapacity();
    /**
     * Declared as Object, so callers cast it; it starts as an empty CmdMap, with every feature
     * unsupported.
     */
    public Object cmdMap = new CmdMap(); // 按设备的命令表

    public static class RecordInfo {
        public boolean isStarted; // 正在录像
        public int uiHistoryStatus; // 1 = 设备端已自行退出设置
    }

    public boolean isConnected() {
        return connected;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getInnerModel() {
        return innerModel;
    }

    public String getVersion() {
        return version;
    }

    public String getOtaVersion() {
        return otaVersion;
    }

    public String getEdogModel() {
        return edogModel;
    }

    public String getEdogVersion() {
        return edogVersion;
    }

    public String getRadarModel() {
        return radarModel;
    }

    public String getRadarVersion() {
        return radarVersion;
    }

    public List<DeviceVersionInfo> getMultipleVersionList() {
        return multipleVersionList;
    }

    public DeviceVersionInfo getDeviceInfoByModel(String model) {
        for (DeviceVersionInfo info : multipleVersionList) {
            // Entries with a null Model are skipped, and matching is case-sensitive.
            if (info.Model != null && info.Model.equals(model)) return info;
        }
        return null;
    }

    public DeviceVersionInfo getDeviceInfoByName(String name) {
        for (DeviceVersionInfo info : multipleVersionList) {
            if (info.Name != null && info.Name.equals(name)) return info;
        }
        return null;
    }
}
