/*
 * Checks the routes under host app. Each path opens its screen through Router.open, and each
 * screen survives setup. When logged out, user_info leads to the login screen instead, and unknown
 * paths or another host start nothing.
 */
package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.Intent;

import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRouterGeneratedTest {
    @Test
    public void routesEachAppPathToItsScreen() {
        Object[][] routes = {{"user_login", UserLoginActivity.class}, {"main", MainActivity.class},
                {"device_preview", CameraPreviewActivity.class}, {"device_guide", CameraGuideActivity.class},
                {"user_info", UserInfoActivity.class}, {"new_user", NewUserIntroActivity.class},
                {"app_about", AppAboutActivity.class}, {"device_list", CameraListActivity.class},
                {"app_setting", AppSettingActivity.class}, {"app_policy", AppPolicyActivity.class},
                {"app_feedback", AppFeedbackOptionActivity.class}};
        Activity from = Robolectric.buildActivity(MainActivity.class).setup().get();
        // user_info passes the "user_login" interceptor: logged out, the login screen opens instead
        assertTrue(Router.open(from, "router://app/user_info"));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        User user = new User();
        user.username = "13800000001";
        user.password = "secret01";
        // Logging in first lets user_info through its interceptor in the loop below.
        assertEquals(0, DalterexSDK.getModule(AccountService.class).userNao.login(user, null));
        for (Object[] route : routes) {
            assertTrue(Router.open(from, "router://app/" + route[0]));
            Intent opened = shadowOf(from).getNextStartedActivity();
            assertEquals(((Class<?>) route[1]).getName(), opened.getComponent().getClassName());
            // The screen is built from the intent the router started and then set up, to show that
            // it does not finish itself at once.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(((Class<?>) route[1]).asSubclass(Activity.class), opened).setup();
            assertFalse(screen.get().isFinishing());
            screen.pause().stop().destroy(); // the login screen leaves the event bus
        }
        // Router.open looks up the full URL as a key, so an unknown path, or a host without that
        // route, gives false.
        assertFalse(Router.open(from, "router://app/unknown"));
        assertFalse(Router.open(from, "router://modweb/user_login"));
        // Neither false result started an activity.
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
