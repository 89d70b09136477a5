/*
 * Maps function keys, matched case-insensitively, to constants that carry a boolean flag and a
 * display name.
 */
package com.dalterex.app.core.modules.netdev.fw;

public enum Func {

    // 节点功能类型
    REMOTE_FLAYBACK("remote_playback", false, "远程回放"),
    REMOTE_PREVIEW("remote_preview", true, "远程预览"),
    REMOTE_SNAPSHOT("remote_snapshot", true, "远程拍照"),

    CRASH_VIDEO("crash_video", false, "碰撞视频"),

    ;

    public final String key;
    public final boolean dft;
    public final String name;


    Func(String key, boolean dft, String name) {
        this.key = key;
        this.dft = dft;
        this.name = name;
    }

    /**
     * Returns null rather than a default constant when nothing matches, so callers must check the
     * result.
     */
    public static Func get(String key) {
        for (Func type : values()) {
            if (type.key.equalsIgnoreCase(key)) return type;
        }
        return null;
    }

    /**
     * Falls back to returning the key itself, so an unknown key is displayed as given.
     */
    public static String name(String key) {
        for (Func type : values()) {
            if (type.key.equalsIgnoreCase(key))
                return type.name;
        }
        return key;
    }

}
