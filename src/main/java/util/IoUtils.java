/*
 * Closes any Closeable quietly: null is skipped and any exception from close is swallowed.
 */
package util;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public class IoUtils {
    public static void close(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
