/*
 * Sends gateway requests with HttpURLConnection and hands back the raw body paired with the HTTP
 * status, so callers decode it through ApiResponse via bean or list. get and post both go through
 * request, which writes an optional JSON body, reads the success or error stream by status and
 * closes the connection on every path. Any exception ends as status -1 with a null body, which the
 * ApiResponse parsers then see as a failed reply. timeoutMs is a shared static used for both the
 * connect and read timeouts, so changing it affects every later request.
 */
package app.api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import util.Logger;

/**
 * 网关请求: GET or JSON POST over HttpURLConnection; the reply is CodedValue(body, http status),
 * read with ApiResponse. A transport failure gives status -1 and a null body.
 */
public class ApiHttp {
    public static final String TAG = "ApiHttp";
    public static int timeoutMs = 15000;

    public static CodedValue<String> get(String url) {
        return request("GET", url, null);
    }

    /** body is written as JSON with ApiResponse's mapper */
    public static CodedValue<String> post(String url, Object body) {
        return request("POST", url, body);
    }

    /** 填充 {name} 占位符 */
    public static String fill(String url, String name, Object value) {
        // Every occurrence of {name} is replaced with the UTF-8 form-encoded value, and null
        // becomes an empty string; e.g. fill("/dev/{id}", "id", "a b") gives "/dev/a+b".
        return url.replace("{" + name + "}", value == null ? "" : URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
    }

    /** the reply's object, null on any failure */
    public static <T> T bean(CodedValue<String> reply, Class<T> clazz) {
        // Failures are only logged here; a network error and a gateway error code both give null,
        // so callers cannot tell them apart.
        ApiResponse<T> response = ApiResponse.parseBean(reply.code, reply.value, clazz);
        if (!response.isSuccess()) Logger.warn(TAG, response.httpStatus + " " + response);
        return response.isSuccess() ? response.data : null;
    }

    /** the reply's list, null on any failure */
    public static <T> List<T> list(CodedValue<String> reply, Class<T> clazz) {
        ApiResponse<List<T>> response = ApiResponse.parseArray(reply.code, reply.value, clazz);
        if (!response.isSuccess()) Logger.warn(TAG, response.httpStatus + " " + response);
        return response.isSuccess() ? response.data : null;
    }

    public static CodedValue<String> request(String method, String url, Object body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                try (OutputStream os = conn.getOutputStream()) {
                    // Jackson turns the body into JSON bytes; setDoOutput has to come first, or
                    // getOutputStream refuses to open.
                    os.write(ApiResponse.mapper.writeValueAsBytes(body));
                }
            }
            int status = conn.getResponseCode();
            // Statuses of 400 and above keep their body in the error stream, which may be null
            // when the server sent none, hence the null check below.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] buf = new byte[8192];
                    // Copies until read reports end of stream (-1); the buffer is never empty, so
                    // a read of 0 cannot end the loop early.
                    for (int n; (n = is.read(buf)) > 0; ) bos.write(buf, 0, n);
                }
            }
            // The body is always decoded as UTF-8, whatever charset the server declared; an empty
            // reply gives an empty string, not null.
            return new CodedValue<>(bos.toString("UTF-8"), status);
        } catch (Exception e) {
            Logger.error(TAG, method + " " + url, e);
            return new CodedValue<>(null, -1);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
