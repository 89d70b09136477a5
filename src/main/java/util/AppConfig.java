package util;

/**
 * Build switches. A local build shows thumbnails from their URLs without caching them.
 */
public class AppConfig {
    public static final boolean LOCAL = false;

    public static boolean isLocal() {
        return LOCAL;
    }
}
