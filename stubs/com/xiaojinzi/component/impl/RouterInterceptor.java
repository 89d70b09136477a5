package com.xiaojinzi.component.impl;

import android.content.Context;

/**
 * Stand-in for the Component router library: a named page interceptor that a route passes through
 * before its screen opens.
 */
public interface RouterInterceptor {
    // false stops the route (the interceptor has shown what it needs instead)
    boolean intercept(Context context, String url);
}
