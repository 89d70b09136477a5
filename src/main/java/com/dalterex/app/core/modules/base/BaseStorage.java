/*
 * Holds the app's root and cache folders as File objects, creates both on construction, and hands
 * their paths out as strings.
 */
package com.dalterex.app.core.modules.base;

import java.io.File;

/**
 * The app's root and cache folders.
 */
public class BaseStorage {
    private final File root;
    private final File cache;

    public BaseStorage(File root, File cache) {
        this.root = root;
        this.cache = cache;
        root.mkdirs();
        cache.mkdirs();
    }

    public String getRootDir() {
        return root.getPath();
    }

    public String getCacheDir() {
        return cache.getPath();
    }
}
