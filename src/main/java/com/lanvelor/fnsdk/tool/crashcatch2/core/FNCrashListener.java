package com.lanvelor.fnsdk.tool.crashcatch2.core;

/**
 * 上报结果：code 0 为上报成功
 */
public interface FNCrashListener {
    void onCallback(int code, String msg);
}
