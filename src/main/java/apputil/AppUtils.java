package apputil;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;

/**
 * The app flavour's rules.
 */
public class AppUtils {
    // 免登录: the app can be used without an account (login screen offers "skip")
    public static boolean loginOptional = true;

    public static boolean isLoginOptional() {
        return loginOptional;
    }

    public static boolean isAppMode(AppMode mode) {
        return DalterexSDK.appMode == mode;
    }
}
