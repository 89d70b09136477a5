package listener;

/**
 * Progress of one file upload to the camera.
 */
public interface UploadListener {
    void onStart(long fileSize);

    void onUploadSize(long finishedSize);

    /** extraMsg = the camera's reply to the upload */
    void onFinish(String url, String extraMsg);

    void onUpError(Exception error);
}
