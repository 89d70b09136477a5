/*
 * Application entry point. It records each created activity in ActivityTracker, sets up the SDK
 * and its storage, and fills in the app version. It then registers five service modules and wires
 * up the router. Module setup runs in two passes, init for every module and then initDelay for
 * every module, so any module's initDelay runs after every module's init. exit finishes every
 * activity the tracker holds.
 */
package com.dalterex.base.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.content.pm.PackageManager;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.BaseStorage;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.service.CloudAlbumService;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import com.dalterex.app.ui.fw.interceptor.LoginInterceptor;
import com.xiaojinzi.component.impl.AppRouterGenerated;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.service.AppServiceGenerated;

import java.io.File;
import java.util.ArrayList;

import tracker.ActivityTracker;

/**
 * The app's start: sets up the SDK, its storage and its modules.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered first so every activity created afterwards is added to the tracker and
        // removed from it when destroyed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { ActivityTracker.getInstance().add(a); }
            public void onActivityDestroyed(Activity a) { ActivityTracker.getInstance().remove(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
        DalterexSDK.init(this, AppMode.peztio, new BaseStorage(getFilesDir(), new File(getCacheDir(), "dalterex")));
        // Uses DalterexSDK.baseStorage, so it stays after the init call above.
        StorageMgr.init(DalterexSDK.baseStorage.getRootDir());
        try {
            ConfigMgr.appInfo.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to "1.0.0" when the package manager cannot find this package.
            ConfigMgr.appInfo.appVersion = "1.0.0";
        }
        // 模块
        DalterexSDK.addModule(new AccountService(this));
        DalterexSDK.addModule(new CameraService(this));
        DalterexSDK.addModule(new UpdateService(this));
        DalterexSDK.addModule(new NetdevService(this));
        DalterexSDK.addModule(new CloudAlbumService(this));
        // All five modules are added before the first init, so each init can look up the others
        // through the SDK.
        for (AbsService module : DalterexSDK.getModules().values()) module.init();
        for (AbsService module : DalterexSDK.getModules().values()) module.initDelay();
        // 路由
        Router.register(new AppRouterGenerated());
        Router.addInterceptor(LoginInterceptor.NAME, new LoginInterceptor());
        new AppServiceGenerated().onCreate(this);
    }

    // 退出应用: closes every open screen
    public void exit() {
        // Iterates over a copy, so activities that the destroyed callback removes from the tracker
        // cannot disturb the loop.
        for (Activity a : new ArrayList<>(ActivityTracker.getInstance().activities)) a.finish();
    }
}
