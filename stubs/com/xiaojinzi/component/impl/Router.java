package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Component router library: the routes of the registered modules, and opening
 * the screen of a "scheme://host/path" url.
 */
public class Router {
    private static final Map<String, RouterBean> routes = new ConcurrentHashMap<>();
    private static final Map<String, RouterInterceptor> interceptors = new ConcurrentHashMap<>();

    public static void addInterceptor(String name, RouterInterceptor interceptor) {
        interceptors.put(name, interceptor);
    }

    public static void register(ModuleRouterImpl module) {
        module.initMap();
        routes.putAll(module.getRouterMap());
    }

    // false when no screen has that route; a page interceptor may show another screen instead
    public static boolean open(Context context, String url) {
        RouterBean bean = routes.get(url);
        if (bean == null) {
            return false;
        }
        List<PageInterceptorBean> pageInterceptors = new ArrayList<>(bean.getPageInterceptors());
        pageInterceptors.sort((a, b) -> b.priority - a.priority);
        for (PageInterceptorBean p : pageInterceptors) {
            RouterInterceptor interceptor = interceptors.get(p.stringInterceptor);
            if (interceptor != null && !interceptor.intercept(context, url)) {
                return true;
            }
        }
        Intent intent = new Intent(context, bean.getTargetClass());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
