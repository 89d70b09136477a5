package com.dalterex.app.core.modules.account.model;

/**
 * Which kinds of account the app offers: e-mail (else phone number) names, WeChat sign-in.
 */
public class AccountType {
    public final boolean email;
    public final boolean wechat;

    public AccountType(boolean email, boolean wechat) {
        this.email = email;
        this.wechat = wechat;
    }

    public boolean isEmail() {
        return email;
    }

    public boolean isWechat() {
        return wechat;
    }
}
