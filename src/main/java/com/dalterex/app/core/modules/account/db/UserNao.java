/*
 * Calls the account endpoints of the gateway with form maps posted as JSON through ApiHttp,
 * parsing each reply with ApiResponse.parseObject. Every public method returns the reply's
 * resultCode, and only login changes state: on success it stores the returned user through the
 * owning AccountService and posts a login event. The private post helper logs each failed reply
 * together with its url.
 */
package com.dalterex.app.core.modules.account.db;

import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiEndpoints;
import app.api.ApiHttp;
import app.api.ApiResponse;
import app.api.CodedValue;
import util.Logger;
import util.StringUtils;

/**
 * 账号接口: login, verification codes, register, password reset. Each returns the gateway's code:
 * 0 ok, 3 wrong password or code, 4 no such account (or OAuth login not bound), 5 account exists,
 * other = network error.
 */
public class UserNao {
    public static final String TAG = "UserNao";
    public final AccountService accountService;

    public UserNao(AccountService accountService) {
        this.accountService = accountService;
    }

    // on success keeps the user and posts UserEBusMsg.LOGIN_SUCCESS
    public int login(User user, OAuthInfo oAuthInfo) {
        Map<String, String> body = new HashMap<>();
        // An OAuth login sends the platform and openid instead of a name and password, so user may
        // be null when oAuthInfo is given.
        if (oAuthInfo != null) {
            body.put("platform", oAuthInfo.platform);
            body.put("openid", oAuthInfo.openid);
        } else {
            body.put("username", user.username);
            body.put("password", user.password);
        }
        ApiResponse<JSONObject> rst = post(ApiEndpoints.USER_LOGIN, body);
        if (rst.isSuccess()) {
            User logon = new User();
            // optString yields an empty string for a missing field, so the stored username and
            // token are never null after a successful login.
            logon.username = rst.data.optString("username");
            logon.token = rst.data.optString("token");
            // setUser clears the password and persists the user before the event goes out, so
            // subscribers already see the new login.
            accountService.setUser(logon);
            EventBus.getDefault().post(new UserEBusMsg<>(UserEBusMsg.LOGIN_SUCCESS, logon));
        }
        // The code is returned on failure too; rst.data is only read when the reply succeeded.
        return rst.resultCode;
    }

    public int sendVcode(String username) {
        return post(ApiEndpoints.USER_VCODE, form(username, null, null)).resultCode;
    }

    public int checkVcode(String username, String vcode) {
        return post(ApiEndpoints.USER_VCODE_CHECK, form(username, null, vcode)).resultCode;
    }

    // e-mail names register by e-mail, others by phone
    public int register(User user, String vcode) {
        // A name that StringUtils.isEmail accepts goes to the e-mail endpoint; any other name,
        // such as a phone number, goes to the phone endpoint.
        String url = StringUtils.isEmail(user.username) ? ApiEndpoints.USER_REGISTER_EMAIL : ApiEndpoints.USER_REGISTER_PHONE;
        return post(url, form(user.username, user.password, vcode)).resultCode;
    }

    // 绑定第三方登录: the OAuth login is bound to the (new or existing) account
    public int registerThird(User user, String vcode, OAuthInfo oAuthInfo) {
        // oAuthInfo must be non-null; its fields are added on top of the usual name, password and
        // code.
        Map<String, String> body = form(user.username, user.password, vcode);
        body.put("platform", oAuthInfo.platform);
        body.put("openid", oAuthInfo.openid);
        return post(ApiEndpoints.USER_REGISTER_THIRD, body).resultCode;
    }

    public int resetPassword(User user, String vcode) {
        return post(ApiEndpoints.USER_RESET_PASSWORD, form(user.username, user.password, vcode)).resultCode;
    }

    /**
     * username is always put, even when null, while a null password or vcode is left out of the
     * body; e.g. sendVcode sends only username.
     */
    private static Map<String, String> form(String username, String password, String vcode) {
        Map<String, String> body = new HashMap<>();
        body.put("username", username);
        if (password != null) body.put("password", password);
        if (vcode != null) body.put("vcode", vcode);
        return body;
    }

    /**
     * Shared by every endpoint: posts the map, parses the reply into a JSON object and logs
     * failures, leaving the caller to read resultCode.
     */
    private static ApiResponse<JSONObject> post(String url, Map<String, String> body) {
        CodedValue<String> reply = ApiHttp.post(url, body);
        ApiResponse<JSONObject> rst = ApiResponse.parseObject(reply.code, reply.value);
        if (!rst.isSuccess()) {
            Logger.warn(TAG, url + " " + rst);
        }
        return rst;
    }
}
