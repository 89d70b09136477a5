package com.dalterex.app.core.modules.base;

import android.content.Context;

/**
 * A module of the SDK: created by the application, init() at start, initDelay() once the app runs.
 */
public abstract class AbsService {
    protected Context context;

    public AbsService(Context context) {
        this.context = context;
    }

    public void init() {
    }

    public void initDelay() {
    }

    public void onDestroy() {
    }
}
