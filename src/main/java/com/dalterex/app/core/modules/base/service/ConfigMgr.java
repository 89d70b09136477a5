/*
 * Offers app-wide AppInfo and TimeFormat as static fields, created when the class loads and open
 * to replacement or editing by any code.
 */
package com.dalterex.app.core.modules.base.service;

import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.model.TimeFormat;

/**
 * App-wide configuration, filled by MyApplication.
 */
public class ConfigMgr {
    public static AppInfo appInfo = new AppInfo();
    public static TimeFormat timeFormat = new TimeFormat();
}
