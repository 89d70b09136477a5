package com.dalterex.app.core.modules.base.service;

import com.dalterex.app.core.modules.base.model.AppInfo;

/**
 * App-wide configuration, filled by MyApplication.
 */
public class ConfigMgr {
    public static AppInfo appInfo = new AppInfo();
}
