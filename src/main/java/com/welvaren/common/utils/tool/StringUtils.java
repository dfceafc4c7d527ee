package com.welvaren.common.utils.tool;

/**
 * String checks. A valid value is non-empty after trimming and is not the text "null".
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isValid(String s) {
        return s != null && s.trim().length() > 0 && !"null".equalsIgnoreCase(s.trim());
    }

    public static boolean isInvalid(String s) {
        return !isValid(s);
    }
}
