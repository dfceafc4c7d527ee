package com.lanvelor.fnsdk.core.log2;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * 统计日志。本包没有日志服务器，事件写到本地日志（tag "fnsdk_log2"）。
 */
public class FNLog2Manager {

    private static final String TAG = "fnsdk_log2";

    private static final FNLog2Manager sInstance = new FNLog2Manager();

    public static FNLog2Manager getInstance() {
        return sInstance;
    }

    public boolean isEnableLog2() {
        return true;
    }

    public void logRegister(String uid, String username) {
        LogUtil.e(TAG, "register uid=" + uid + " username=" + username);
    }

    /**
     * params 中一般有 event、eventname、eventvalue
     */
    public void logCustomEvent(String event, SsjjFNParams params) {
        LogUtil.e(TAG, "custom event=" + event + " " + (params == null ? "{}" : params.toJson()));
    }

    public void logFkEvent(SsjjFNParams params) {
        LogUtil.e(TAG, "fk event " + (params == null ? "{}" : params.toJson()));
    }
}
