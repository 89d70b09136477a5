package com.dalterex.app.core.modules.account.model;

/**
 * An app account; token is set while logged in.
 */
public class User {
    public String username;
    public String password;
    public String token;
}
