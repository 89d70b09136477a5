package com.dalterex.app.core.fw.msg;

/**
 * Account event on EventBus; msgId 327681 (0x50001) = login succeeded.
 */
public class UserEBusMsg<T> {
    public static final int LOGIN_SUCCESS = 0x50001;

    public int msgId;
    public T data;

    public UserEBusMsg(int msgId, T data) {
        this.msgId = msgId;
        this.data = data;
    }
}
