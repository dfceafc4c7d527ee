package com.lanvelor.common.realname.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 防沉迷计时用的时间工具。服务器时间以秒为单位，formatDate 接收毫秒。
 */
public class TimeUtil {

    // 2000-01-01 00:00:00 UTC 与 3000-01-01 00:00:00 UTC，单位秒；毫秒值不在此范围内
    private static final long MIN_SECONDS = 946684800L;
    private static final long MAX_SECONDS = 32503680000L;

    /**
     * @param millis 毫秒
     * @return yyyy-MM-dd
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * @param dateTime 形如 "2024-01-01 8:00"
     */
    public static Date parseDateTime(String dateTime) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.CHINA).parse(dateTime);
    }

    /**
     * @param seconds 秒
     */
    public static String formatDateTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * @param seconds 秒
     */
    public static String formatTime(long seconds) {
        return new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * 是否为以秒计的有效时间戳（0、负数与毫秒值均无效）
     */
    public static boolean isValidServerTime(long seconds) {
        return seconds > MIN_SECONDS && seconds < MAX_SECONDS;
    }

    /**
     * @param seconds 秒；无效时间（如缓存不存在时的 -1）返回空串
     * @return 所在日期 yyyy-MM-dd
     */
    public static String dayOf(long seconds) {
        if (!isValidServerTime(seconds)) {
            return "";
        }
        return formatDate(seconds * 1000);
    }

    /**
     * 两个 dayOf 结果是否同一天；空串（无效时间）与任何日期都不算同一天。
     */
    public static boolean isSameDay(String day1, String day2) {
        return !TextUtils.isEmpty(day1) && day1.equals(day2);
    }
}
