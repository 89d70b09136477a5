package com.dalterex.app.core.modules.update.model;

/**
 * A firmware update failed: 1 file missing, 2 busy / mode switch failed, 3 no url/size/tag,
 * 4 command failed, or the camera's own code.
 */
public class UpdateException extends Exception {
    public int code;

    public UpdateException(int code, String message) {
        super(message);
        this.code = code;
    }
}
