/*
 * Maps numeric file categories to a folder name and an expiry value, with unmatched codes resolved
 * to UNKNOWN.
 */
package com.dalterex.app.core.modules.netdev.fw;

public enum FileCategory {

    UNKNOWN(0, "unknown", 180),
    USER_AVATAR(1, "avatar", 180),
    USER_LOG(2, "log", 180),

    /**
     * The folder contains a literal {certid} placeholder for the caller to fill in. Its expiry
     * value is 3 * 24 * 3600 = 259200, against 180 for the user categories.
     */
    DEV_ALBUM(101, "{certid}album", 3 * 24 * 3600),
    DEV_TRACK(102, "{certid}track", 3 * 24 * 3600),
    DEV_ACCOF(103, "{certid}accoff", 3 * 24 * 3600),
    DEV_LOG(104, "{certid}log", 3 * 24 * 3600),
    ;

    public final int category;
    public final String folder;
    public final int expires;

    FileCategory(int category, String folder, int expires) {
        this.category = category;
        this.folder = folder;
        this.expires = expires;
    }

    public static FileCategory get(int category) {
        for (FileCategory e : values()) {
            if (e.category == category) return e;
        }
        return UNKNOWN;
    }
}
