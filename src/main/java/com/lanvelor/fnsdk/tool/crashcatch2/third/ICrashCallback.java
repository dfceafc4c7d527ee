package com.lanvelor.fnsdk.tool.crashcatch2.third;

/**
 * 崩溃回调：logPath 为写好的崩溃日志文件，emergency 为 true 时日志没能写成（logPath 为空）
 */
public interface ICrashCallback {
    void onCrash(String logPath, boolean emergency) throws Exception;
}
