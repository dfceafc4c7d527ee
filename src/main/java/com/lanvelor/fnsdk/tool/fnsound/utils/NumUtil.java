package com.lanvelor.fnsdk.tool.fnsound.utils;

/**
 * 62 进制
 */
public class NumUtil {

    public static final char[] CHARS_62 = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * 非负数的 62 进制文本；负数带 "-"
     */
    public static String encodeRadix62(long num) {
        if (num == 0) {
            return "0";
        }
        boolean negative = num < 0;
        StringBuilder sb = new StringBuilder();
        long n = num;
        while (n != 0) {
            sb.append(CHARS_62[(int) Math.abs(n % 62)]);
            n /= 62;
        }
        if (negative) {
            sb.append('-');
        }
        return sb.reverse().toString();
    }
}
