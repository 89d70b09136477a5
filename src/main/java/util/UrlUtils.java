/*
 * Takes a URL's last path segment after dropping any query string, e.g. "a/b/c.mp4?x=1" gives
 * "c.mp4".
 */
package util;

/**
 * URL helpers.
 */
public class UrlUtils {
    /** 地址最后一段, 去掉参数 */
    public static String getFileName(String url) {
        if (url == null) return null;
        int end = url.indexOf('?');
        String path = end < 0 ? url : url.substring(0, end);
        // With no slash, lastIndexOf gives -1, so the whole path returns.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
