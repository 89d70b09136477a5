/*
 * Lets a route pass when the account service reports a logged-in user. Otherwise it opens the
 * login route under the router's default scheme and returns false, so the original navigation does
 * not go on.
 */
package com.dalterex.app.ui.fw.interceptor;

import android.content.Context;

import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterInterceptor;

/**
 * 路由拦截器 "user_login": 未登录时先打开登录界面
 */
public class LoginInterceptor implements RouterInterceptor {
    public static final String NAME = "user_login";

    @Override
    public boolean intercept(Context context, String url) {
        if (DalterexSDK.getModule(AccountService.class).isLogon()) {
            return true;
        }
        Router.open(context, Component.getConfig().getDefaultScheme() + "://app/user_login");
        return false;
    }
}
