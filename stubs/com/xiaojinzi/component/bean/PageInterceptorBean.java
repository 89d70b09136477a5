package com.xiaojinzi.component.bean;

/**
 * Stand-in for the Component router library: a named interceptor a route passes through
 * (e.g. "user_login"), with its priority.
 */
public class PageInterceptorBean {
    public final int priority;
    public final String stringInterceptor;

    public PageInterceptorBean(int priority, String stringInterceptor) {
        this.priority = priority;
        this.stringInterceptor = stringInterceptor;
    }
}
