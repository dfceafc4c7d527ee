/*
 * Builds random strings by drawing characters uniformly from NumUtil.CHARS_62 or a caller-supplied
 * array, using a new java.util.Random per call; the time variants put NumUtil.encodeRadix62 of a
 * millisecond timestamp in front.
 */
package com.lanvelor.fnsdk.tool.fnsound.utils;

import java.util.Random;

public class RandomUtil {

    private static char[] CHARS_62 = NumUtil.CHARS_62;

    /**
     * 获得随机的字符串
     *
     * @param size 指定随机串的长度
     */
    public static String randomString(int size) {
        Random random = new Random();
        StringBuilder resultBuf = new StringBuilder(32 + size);
        for (int i = 0; i < size; i++) {
            resultBuf.append(CHARS_62[random.nextInt(CHARS_62.length)]);
        }
        return resultBuf.toString();
    }

    public static String randomString(char[] chars, int size) {
        Random random = new Random();
        StringBuilder resultBuf = new StringBuilder(32 + size);
        for (int i = 0; i < size; i++) {
            // An empty chars array makes nextInt throw once size is above zero; a size of zero
            // returns an empty string.
            resultBuf.append(chars[random.nextInt(chars.length)]);
        }
        return resultBuf.toString();
    }

    public static String randomStringWithTime(int size) {
        return randomStringWithTime(System.currentTimeMillis(), size);
    }

    public static String randomStringWithTime(long time, int size) {
        return NumUtil.encodeRadix62(time) + randomString(size);
    }
}
