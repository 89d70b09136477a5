package com.dalterex.libs.transport.model;

/**
 * A camera's reply: code 0 is success, otherwise the HTTP status or one of the transport codes.
 */
public class TransportResponse {
    public static final int ERR_PARSE = 4113;    // 回复无法解析
    public static final int ERR_NO_REPLY = 4114; // 连接断开没有回复(相机重启时)
    public static final int ERR_TIMEOUT = 4120;  // 超时

    public int code;
    public String body;

    public TransportResponse() {
    }

    public TransportResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
