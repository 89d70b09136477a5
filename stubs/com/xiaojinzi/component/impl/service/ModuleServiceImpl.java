package com.xiaojinzi.component.impl.service;

import android.app.Application;

/**
 * Stand-in for the Component router library: one module's services, registered in onCreate.
 */
public abstract class ModuleServiceImpl {
    public void onCreate(Application application) {
    }

    public void onDestroy() {
    }

    public abstract String getHost();
}
