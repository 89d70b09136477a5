package wechat;

import com.dalterex.app.core.modules.account.model.OAuthInfo;

/**
 * Stand-in for WeChat sign-in (the WeChat SDK's OAuth): hands back the WeChat user named by the
 * setting (system property) app.wechat.openid, or null (sign-in cancelled) when none is set.
 */
public class WechatAuth {
    public static final String OPENID = "app.wechat.openid";

    public interface Callback {
        void onAuthResult(OAuthInfo oAuthInfo);
    }

    public static void authorize(Callback callback) {
        String openid = System.getProperty(OPENID);
        OAuthInfo info = null;
        if (openid != null && !openid.isEmpty()) {
            info = new OAuthInfo();
            info.platform = "wechat";
            info.openid = openid;
        }
        callback.onAuthResult(info);
    }
}
