package navigation;

import android.app.Activity;
import android.content.Intent;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.NewUserIntroActivity;
import com.dalterex.web.ui.WebActivity;

import webintent.WebIntentExtras;

/**
 * Opens the app's main screens.
 */
public class Navigator {
    // the brand's own account web page; mode 0 register, 1 reset password
    public static void openAccountPage(Activity activity, int mode) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebIntentExtras.WEB_URL, activity.getString(R.string.link_account_page, mode));
        activity.startActivity(intent);
    }

    // 主界面, as the only screen (does not finish the caller itself)
    public static void openMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    // 新用户引导
    public static void openLaunchGuide(Activity activity) {
        Intent intent = new Intent(activity, NewUserIntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
