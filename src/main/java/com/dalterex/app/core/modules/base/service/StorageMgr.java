/*
 * init creates image and video folders under a root and keeps their paths in static fields, which
 * stay null until init runs.
 */
package com.dalterex.app.core.modules.base.service;

import java.io.File;

/**
 * Folders of the user's downloaded photos and videos.
 */
public class StorageMgr {
    public static String USER_IMG_PATH;
    public static String USER_VIDEO_PATH;

    public static void init(String rootDir) {
        USER_IMG_PATH = mkdir(rootDir, "image");
        USER_VIDEO_PATH = mkdir(rootDir, "video");
    }

    private static String mkdir(String root, String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        // The path ends with a separator so callers can append a file name directly, e.g. root
        // "/data" gives "/data/image/".
        return dir.getPath() + File.separator;
    }
}
