package com.lanvelor.fnsdk.core;

/**
 * 错误码日志
 */
public class TLog {

    public static void log(int code, String msg) {
        LogUtil.e("fnsdk_tlog", "[" + code + "] " + msg);
    }
}
