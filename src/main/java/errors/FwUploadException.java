package errors;

/**
 * A firmware upload failed (also known as ib.UploadException).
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
