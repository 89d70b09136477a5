package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.RouterBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Component router library: one module's route table, filled by initMap().
 */
public abstract class ModuleRouterImpl {
    protected final Map<String, RouterBean> routerBeanMap = new LinkedHashMap<>();

    public void initMap() {
        routerBeanMap.clear();
    }

    public Map<String, RouterBean> getRouterMap() {
        return routerBeanMap;
    }

    public abstract String getHost();
}
