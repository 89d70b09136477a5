/*
 * Parses the camera's OTA reply into code and msg and keeps the raw body.
 */
package com.dalterex.libs.transport.model;

import org.json.JSONObject;

/**
 * The camera's reply to an OTA upload: {"code":N,"msg":"..."}.
 */
public class OtaResult extends TransportResponse {
    public String msg;

    public void parse(String body) {
        this.body = body;
        try {
            JSONObject json = new JSONObject(body);
            code = json.getInt("code");
            // A missing msg becomes an empty string.
            msg = json.optString("msg");
        } catch (Exception e) {
            // Invalid JSON, or a code that is missing or not a number, gives ERR_PARSE.
            code = ERR_PARSE;
        }
    }
}
