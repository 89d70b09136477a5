package util;

import java.util.regex.Pattern;

/**
 * String checks.
 */
public class StringUtils {
    public static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    // only the digits 0-9, at least one
    public static boolean isDigits(String s) {
        return s != null && s.matches("[0-9]+");
    }

    // a number: optional sign, digits, optional decimals
    public static boolean isNumeric(String s) {
        return s != null && s.matches("-?[0-9]+(\\.[0-9]+)?");
    }
}
