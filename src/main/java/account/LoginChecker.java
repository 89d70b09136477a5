package account;

import android.app.Activity;
import android.content.Intent;

import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.UserLoginActivity;

/**
 * 登录检测
 */
public class LoginChecker {

    // true when a user is logged in; otherwise opens the login screen unless silent
    public static boolean check(Activity activity, boolean silent) {
        if (DalterexSDK.getModule(AccountService.class).isLogon()) {
            return true;
        }
        if (!silent) {
            activity.startActivity(new Intent(activity, UserLoginActivity.class));
        }
        return false;
    }
}
