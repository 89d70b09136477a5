/*
 * Thrown by FwUploader; code holds the refusing HTTP status and stays 0 for I/O failures.
 */
package errors;

/**
 * A firmware upload failed.
 */
public class FwUploadException extends Exception {
    public int code;

    public FwUploadException(String message) {
        super(message);
    }

    public FwUploadException(String message, int code) {
        super(message);
        this.code = code;
    }
}
