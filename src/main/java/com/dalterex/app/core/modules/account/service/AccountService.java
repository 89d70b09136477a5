/*
 * Owns the account state of the app: init builds the UserNao client and restores the last saved
 * user from preferences, isLogon checks for a token, and setUser stores a newly logged-in user
 * both in memory and as JSON in preferences. UserNao calls back into setUser after a successful
 * login, so init must run before any account call.
 */
package com.dalterex.app.core.modules.account.service;

import android.content.Context;

import com.dalterex.app.core.fw.db.PreferenceStore;
import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.base.AbsService;

import app.api.ApiResponse;
import util.Logger;

/**
 * 账号模块: the current (or last) user, kept across starts, and the account client.
 */
public class AccountService extends AbsService {
    public static final String TAG = "AccountService";
    public static final String KEY_USER = "account_user";

    /**
     * May hold a user restored from a previous start; it counts as logged in only while its token
     * is non-null.
     */
    public User user;
    public UserNao userNao;

    public AccountService(Context context) {
        super(context);
    }

    @Override
    public void init() {
        userNao = new UserNao(this);
        String json = PreferenceStore.getString(KEY_USER, null);
        if (json != null) {
            try {
                // A stored value that no longer parses is logged and leaves user null, which reads
                // as logged out.
                user = ApiResponse.mapper.readValue(json, User.class);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    public boolean isLogon() {
        return user != null && user.token != null;
    }

    // 登录成功后保存 (the password is not kept)
    public void setUser(User logon) {
        // The password is cleared on the passed object itself before it is kept or written, so it
        // never reaches preferences.
        logon.password = null;
        user = logon;
        try {
            PreferenceStore.putString(KEY_USER, ApiResponse.mapper.writeValueAsString(logon));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
