package com.dalterex.libs.transport.model;

/**
 * Result of one camera setting call: code 0 = ok, value = what a read returned.
 */
public class ApiResult {
    public int code;
    public String value;

    public ApiResult(int code, String value) {
        this.code = code;
        this.value = value;
    }
}
