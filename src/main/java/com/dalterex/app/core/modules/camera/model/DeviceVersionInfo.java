package com.dalterex.app.core.modules.camera.model;

/**
 * Version of one sub-module of a camera (rear lens, e-dog, radar ...).
 */
public class DeviceVersionInfo {
    public String Name;    // e.g. "Rear"
    public String Model;
    public String Version;
}
