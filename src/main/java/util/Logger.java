/*
 * Thin wrappers over android.util.Log at four levels, under the caller's tag.
 */
package util;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger {
    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable e) {
        // The throwable's toString is the message, and the throwable itself supplies the stack
        // trace.
        Log.e(tag, String.valueOf(e), e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
