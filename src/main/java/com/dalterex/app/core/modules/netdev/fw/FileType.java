/*
 * Gives each file kind a numeric code and a default suffix, and resolves a type either from its
 * code or from a file URL.
 */
package com.dalterex.app.core.modules.netdev.fw;

import util.FileUtils;
import util.StringUtils;

public enum FileType {
    unknown(0, ""),
    image(1, ".jpg"),
    video(2, ".mp4"),
    audio(3, ".mp3"),
    text(4, ".txt"),

    ;
    public final int type;
    public final String suffix;

    FileType(int type, String suffix) {
        this.type = type;
        this.suffix = suffix;
    }

    public static FileType get(int type) {
        for (FileType item : values()) {
            if (item.type == type) {
                return item;
            }
        }
        return unknown;
    }

    /**
     * The checks run in the order image, video, audio, so text is never returned from a URL. Empty
     * input gives unknown.
     */
    public static FileType get(String fileUrl) {
        if (StringUtils.isEmpty(fileUrl)) return unknown;
        if (FileUtils.isImage(fileUrl)) return image;
        if (FileUtils.isVideo(fileUrl)) return video;
        if (FileUtils.isAudio(fileUrl)) return audio;
        return unknown;
    }
}
