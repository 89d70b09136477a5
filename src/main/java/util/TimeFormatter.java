package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats points in time (local time zone).
 */
public class TimeFormatter {
    // isMillis: time in milliseconds, else in seconds
    public static String format(long time, String pattern, boolean isMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(isMillis ? time : time * 1000));
    }

    // 只显示日期
    public static String formatDate(long time, boolean isMillis) {
        return format(time, "yyyy-MM-dd", isMillis);
    }
}
