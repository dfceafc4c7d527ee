package com.lanvelor.fnsdk.core.util;

import java.security.SecureRandom;

/**
 * 字符串工具
 */
public class StringUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** len 位随机字母与数字 */
    public static String getRandomCharAndNum(int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static boolean isStringEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
