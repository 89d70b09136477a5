/*
 * A static registry shared by the whole app: init stores the context, flavour and storage, and
 * modules are added by instance and fetched by class. Until init runs, appMode stays peztio and
 * the context is null.
 */
package com.dalterex.app.core.modules.base;

import android.content.Context;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.model.AccountType;

import java.util.LinkedHashMap;
import java.util.Map;

import setting.SettingTable;

/**
 * Static holder of the app's context, flavour, storage and modules.
 */
public class DalterexSDK {
    public static AppMode appMode = AppMode.peztio;
    public static BaseStorage baseStorage;
    public static AccountType accountType = new AccountType(false, true); // 手机号账号, 可微信登录
    public static SettingTable settingTable; // 当前设备的配置表
    private static Context context;
    /**
     * Keyed by each module's runtime class in insertion order; adding a second module of the same
     * class replaces the first, and getModule only finds a module by its exact class, not by a
     * superclass.
     */
    private static final Map<Class<?>, AbsService> modules = new LinkedHashMap<>();

    public static void init(Context ctx, AppMode mode, BaseStorage storage) {
        context = ctx;
        appMode = mode;
        baseStorage = storage;
    }

    public static Context getContext() {
        return context;
    }

    public static void addModule(AbsService module) {
        modules.put(module.getClass(), module);
    }

    public static Map<Class<?>, AbsService> getModules() {
        return modules;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getModule(Class<T> clazz) {
        // Returns null for a class never added, which callers such as DeviceCapability check for.
        return (T) modules.get(clazz);
    }
}
