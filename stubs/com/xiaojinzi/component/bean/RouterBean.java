/*
 * Holds one route's target screen and page interceptors, which Router.open reads.
 */
package com.xiaojinzi.component.bean;

import android.app.Activity;

import java.util.List;

/**
 * Stand-in for the Component router library: one route's target screen and its page interceptors.
 */
public class RouterBean {
    private String desc;
    private Class<? extends Activity> targetClass;
    private List<PageInterceptorBean> pageInterceptors;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Class<? extends Activity> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<? extends Activity> targetClass) {
        this.targetClass = targetClass;
    }

    public List<PageInterceptorBean> getPageInterceptors() {
        return pageInterceptors;
    }

    public void setPageInterceptors(List<PageInterceptorBean> pageInterceptors) {
        this.pageInterceptors = pageInterceptors;
    }
}
