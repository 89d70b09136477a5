/*
 * Registers this module's service implementations when the module is created and removes them when
 * it is destroyed. Each interface is bound to a SingletonCallable whose getRaw() constructs the
 * implementation, so nothing is built until the service is first requested and the wrapper keeps
 * that one instance afterwards.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.dalterex.app.ui.custom.suichepai.services.SuiChePaiJSBridgeService;
import com.dalterex.app.ui.fw.services.AppDeviceAbilityServicesImp;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ServiceGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

import services.DeviceAbilityService;
import services.JsBridgeService;

/**
 * This is a automatic generated class, do not modify any content of this class<br>
 */
@ServiceGeneratedAnno
@ComponentGeneratedAnno
@Keep
public final class AppServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        ServiceManager.register(DeviceAbilityService.class
                , new SingletonCallable<AppDeviceAbilityServicesImp>() {
                    @Override
                    public AppDeviceAbilityServicesImp getRaw() {
                        return new AppDeviceAbilityServicesImp();
                    }
                });
        ServiceManager.register(JsBridgeService.class
                , new SingletonCallable<SuiChePaiJSBridgeService>() {
                    @Override
                    public SuiChePaiJSBridgeService getRaw() {
                        return new SuiChePaiJSBridgeService();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters exactly the two interfaces registered in onCreate, in the same order.
        ServiceManager.unregister(DeviceAbilityService.class);
        ServiceManager.unregister(JsBridgeService.class);
    }

    @Override
    public String getHost() {
        // Same host as this module's router table, which also returns "app".
        return "app";
    }

}
