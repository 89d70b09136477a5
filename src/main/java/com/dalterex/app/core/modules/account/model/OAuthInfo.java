package com.dalterex.app.core.modules.account.model;

/**
 * A third-party sign-in (e.g. WeChat): the platform and the user's id there.
 */
public class OAuthInfo {
    public String platform;
    public String openid;
}
