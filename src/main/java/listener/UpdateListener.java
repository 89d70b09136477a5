package listener;

/**
 * Progress of a whole firmware update: the upload plus its outcome.
 */
public interface UpdateListener extends UploadListener {
    /** autoReboot: the camera restarts by itself; success: the update went through */
    void onComplete(boolean autoReboot, boolean success);
}
