/*
 * Streams a firmware file to the camera in one multipart/form-data POST: optional text fields
 * first, then the file part, then the closing boundary. The exact body length is computed up front
 * for fixed-length streaming. The listener gets onStart, then cumulative onUploadSize calls, then
 * onFinish. Failures reach the caller only as FwUploadException; this class never calls onUpError.
 */
package uploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import errors.FwUploadException;

import listener.UploadListener;

import net.HttpUtils;

/**
 * Uploads a firmware file to the camera as multipart/form-data.
 */
public class FwUploader {
    /**
     * Multipart rules require that the boundary string not appear inside any part.
     */
    private static final String BOUNDARY = "----FwUploaderBoundary7d";

    public boolean upload(String url, String fileName, File file, UploadListener listener) throws FwUploadException {
        return upload(url, null, fileName, file, listener);
    }

    /** params: extra form fields sent before the file, may be null */
    public boolean upload(String url, Map<String, String> params, String fileName, File file, UploadListener listener)
            throws FwUploadException {
        StringBuilder head = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                head.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"")
                        .append(e.getKey()).append("\"\r\n\r\n").append(e.getValue()).append("\r\n");
            }
        }
        head.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                .append(fileName).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
        // The closing delimiter adds "--" after the boundary; with this 24-character boundary the
        // tail is 32 bytes.
        byte[] tailBytes = ("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8);
        long total = file.length();

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(HttpUtils.DEFAULT_TIMEOUT);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Must equal exactly the bytes written below: a 200-byte head, a 1,000,000-byte file
            // and the 32-byte tail give 1,000,232. A missing file has length 0 and then fails when
            // it is opened.
            conn.setFixedLengthStreamingMode(headBytes.length + total + tailBytes.length);
            // Called before the file is opened, so an exception can follow onStart.
            listener.onStart(total);
            try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
                out.write(headBytes);
                byte[] buf = new byte[16 * 1024];
                long sent = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    // Counts file bytes only, so the last value equals fileSize, not the full body
                    // length.
                    listener.onUploadSize(sent);
                }
                out.write(tailBytes);
            }
            // After the body is sent, this waits up to 60 s per read for the camera's reply.
            int status = conn.getResponseCode();
            String reply = HttpUtils.readBody(conn, status);
            if (status != HttpURLConnection.HTTP_OK) {
                // Not an IOException, so it passes the catch below unchanged and keeps the status
                // as its code.
                throw new FwUploadException("upload refused: " + status + " " + reply, status);
            }
            listener.onFinish(url, reply);
            return true;
        } catch (IOException e) {
            throw new FwUploadException("upload failed: " + e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
