package com.dalterex.app.core.modules.netdev.fw;

/**
 * Upload status of a cloud file.
 */
public enum FileStatus {
    WAIT(0), UPLOADING(1), FINISH(2);

    public final int status;

    FileStatus(int status) {
        this.status = status;
    }
}
