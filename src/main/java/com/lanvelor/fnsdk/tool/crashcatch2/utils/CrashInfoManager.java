package com.lanvelor.fnsdk.tool.crashcatch2.utils;

/**
 * 崩溃相关信息：游戏轨迹文件名（filesDir 下），以及最近一次崩溃的堆栈
 */
public class CrashInfoManager {

    private static final CrashInfoManager sInstance = new CrashInfoManager();

    /** filesDir 下的游戏轨迹文件名 */
    public String crashGameLog = "fn_crash_game_trace.log";

    private volatile String mStackTrace = "";

    public static CrashInfoManager getInstance() {
        return sInstance;
    }

    /** 最近一次崩溃的堆栈，没有时为空 */
    public String getStackTrace() {
        return mStackTrace;
    }

    public void setStackTrace(String stackTrace) {
        mStackTrace = stackTrace == null ? "" : stackTrace;
    }
}
