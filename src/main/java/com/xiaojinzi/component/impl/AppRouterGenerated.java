/*
 * Builds the route table for the app host: initMap registers each page path under the default
 * scheme, mapping a key of the form <scheme>://app/<path> to a RouterBean that names the Activity
 * to open and its page interceptors. The host returned by getHost() must match the host segment in
 * every key so both describe the same module. Of the eleven routes, each has an empty interceptor
 * list except user_info, which carries one.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dalterex.app.ui.activity.AppAboutActivity;
import com.dalterex.app.ui.activity.AppFeedbackOptionActivity;
import com.dalterex.app.ui.activity.AppPolicyActivity;
import com.dalterex.app.ui.activity.AppSettingActivity;
import com.dalterex.app.ui.activity.CameraGuideActivity;
import com.dalterex.app.ui.activity.CameraListActivity;
import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.NewUserIntroActivity;
import com.dalterex.app.ui.activity.UserInfoActivity;
import com.dalterex.app.ui.activity.UserLoginActivity;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

/**
 * 组件路由表的实现,请不要随意修改此类中的内容
 * <p>
 * This is a automatic generated class, do not modify any content of this class<br>
 */
@RouterGeneratedAnno
@ComponentGeneratedAnno
@Keep
public final class AppRouterGenerated extends ModuleRouterImpl {

    @Override
    public void initMap() {
        // Parent setup runs before any entry is added to routerBeanMap.
        super.initMap();
        // AppRouterGenerated 实现了此方法,将此 Module 中的路由跳转规则,关联关系进行了详细的描述
        // AppRouterGenerated implements this method to describe in detail the routing rules and association of this Module
        RouterBean routerBean;
        String defaultName = Component.getConfig().getDefaultScheme();


        // The routerBean variable is reused, but each route gets a fresh RouterBean instance
        // before it goes into the map, so entries share no state.
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(UserLoginActivity.class);
        // A list of capacity 0 left empty means no interceptor runs before this page opens.
        routerBean.setPageInterceptors(
                new ArrayList<>(
                        0
                )
        );
        routerBeanMap.put(defaultName + "://app/user_login", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(MainActivity.class);
        routerBean.setPageInterceptors(
                new ArrayList<>(
                        0
                )
        );
        routerBeanMap.put(defaultName + "://app/main", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(CameraPreviewActivity.class);
        routerBean.setPageInterceptors(
                new ArrayList<>(
                        0
                )
        );
        routerBeanMap.put(defaultName + "://app/device_preview", routerBean);
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(CameraGuideActivity.class);
        routerBean.setPageInterceptors(
                new ArrayList<>(
                        0
                )
        );
        routerBeanMap.put(defaultName + "://app/device_guide", routerBean);
        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(UserInfoActivity.class);
        routerBean.setPageInterceptors(
                new ArrayList<>(
                        1
                )
        );
        // user_info is the only route with an interceptor, referenced by the name user_login with
        // the value 0; its list was sized 1 to hold it, and the name equals the path of the login
        // route registered first.
        routerBean.getPageInterceptors().add(
                new PageInterceptorBean(0, "user_login")
        );
        routerBeanMap.put(defaultName + "://app/user_info", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(NewUserIntroActivity.class);
        routerBean.setPageInterceptors(
                new ArrayList<>(
                        0
                )
        );
        routerBeanMap.put(defaultName + "://app/new_user", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(AppAboutActivity.class);
        routerBean.setPageInterceptors(
                new ArrayList<>(
                        0
                )
        );
        routerBeanMap.put(defaultName + "://app/app_about", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(CameraListActivity.class);
        routerBean.setPageInterceptors(
                new ArrayList<>(
                        0
                )
        );
        routerBeanMap.put(defaultName + "://app/device_list", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(AppSettingActivity.class);
        routerBean.setPageInterceptors(
                new ArrayList<>(
                        0
                )
        );
        routerBeanMap.put(defaultName + "://app/app_setting", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(AppPolicyActivity.class);
        routerBean.setPageInterceptors(
                new ArrayList<>(
                        0
                )
        );
        routerBeanMap.put(defaultName + "://app/app_policy", routerBean);

        routerBean = new RouterBean();
        routerBean.setDesc("");
        routerBean.setTargetClass(AppFeedbackOptionActivity.class);
        routerBean.setPageInterceptors(
                new ArrayList<>(
                        0
                )
        );
        routerBeanMap.put(defaultName + "://app/app_feedback", routerBean);

    }

    @Override
    public String getHost() {
        // Must equal the host segment used in every key registered in initMap.
        return "app";
    }

}
