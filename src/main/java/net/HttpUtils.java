/*
 * Performs a blocking GET and hands the body and status to a ResponsePhraser, which builds the
 * TransportResponse. Timeouts and other I/O failures never throw; they return a response carrying
 * ERR_TIMEOUT or ERR_NO_REPLY and a null body. FwUploader also uses readBody, to read a reply
 * whether it is a success or an error page.
 */
package net;

import com.dalterex.libs.transport.model.TransportResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import phraser.ResponsePhraser;

import util.Logger;

/**
 * GET requests to the camera; the reply is read by the given phraser.
 */
public class HttpUtils {
    public static final String TAG = "HttpUtils";
    /**
     * In milliseconds. It applies separately to the connect and to each read, so a slow reply can
     * take longer than this in total.
     */
    public static final int DEFAULT_TIMEOUT = 5000;

    public static TransportResponse get(String url, ResponsePhraser phraser) {
        return getWithTimeout(url, phraser, DEFAULT_TIMEOUT);
    }

    public static TransportResponse getWithTimeout(String url, ResponsePhraser phraser, int timeoutMs) {
        HttpURLConnection conn = null;
        try {
            // a space goes as %20, as the phone's HTTP client sends it (the updaters' URLs carry the version as it is)
            conn = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            // getResponseCode sends the request and waits for the status line; HTTP error statuses
            // arrive here as codes, not as exceptions.
            int status = conn.getResponseCode();
            return phraser.parse(readBody(conn, status), status);
        } catch (SocketTimeoutException e) {
            Logger.warn(TAG, "timeout " + url);
            return new TransportResponse(TransportResponse.ERR_TIMEOUT, null);
        } catch (IOException e) {
            Logger.warn(TAG, "no reply " + url + " " + e);
            return new TransportResponse(TransportResponse.ERR_NO_REPLY, null);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    public static String readBody(HttpURLConnection conn, int status) throws IOException {
        // For status 400 and above the body is on the error stream, which may be null when the
        // server sent no body.
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) return "";
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
