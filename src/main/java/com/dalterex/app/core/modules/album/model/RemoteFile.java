package com.dalterex.app.core.modules.album.model;

/**
 * A file on the camera.
 */
public class RemoteFile {
    public String name;
}
