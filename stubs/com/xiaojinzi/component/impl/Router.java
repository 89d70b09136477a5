package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaojinzi.component.bean.RouterBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Component router library: the routes of the registered modules, and opening
 * the screen of a "scheme://host/path" url.
 */
public class Router {
    private static final Map<String, RouterBean> routes = new ConcurrentHashMap<>();

    public static void register(ModuleRouterImpl module) {
        module.initMap();
        routes.putAll(module.getRouterMap());
    }

    public static RouterBean find(String url) {
        return routes.get(url);
    }

    // false when no screen has that route
    public static boolean open(Context context, String url) {
        RouterBean bean = routes.get(url);
        if (bean == null) {
            return false;
        }
        Intent intent = new Intent(context, bean.getTargetClass());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
