package text;

/**
 * Version strings such as "DB-1 V1.46" or "2.3.10".
 */
public class VersionUtils {
    /** <0 when a is older than b: compares the runs of digits one by one; null counts as empty */
    public static int compare(String a, String b) {
        String[] x = (a == null ? "" : a).replaceAll("^\\D+", "").split("\\D+");
        String[] y = (b == null ? "" : b).replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    /** 超过 max 个字符时截断并加 "..." */
    public static String truncate(String s, int max) {
        if (s == null || s.length() <= max) return s;
        return s.substring(0, max) + "...";
    }
}
