package com.lanvelor.fnsdk.tool.crashcatch2.core;

import android.content.Context;
import android.os.Build;

import com.lanvelor.fnsdk.core.util.ApkUtil;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.lanvelor.fnsdk.tool.crashcatch2.FNToolConfig;
import com.lanvelor.fnsdk.tool.crashcatch2.third.CrashCatch;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashLog;

import org.json.JSONObject;

import java.io.File;

/**
 * 上报用的 SDK 与游戏信息；启动时补报上次留下的崩溃日志（needLaunchLog）：加密上报时崩溃当时不上报，
 * 立即上报失败的日志也留在目录里。上报成功的日志删除。
 */
public class InvokeYDLogManager {

    private static final InvokeYDLogManager sInstance = new InvokeYDLogManager();

    private final JSONObject mBaseInfo = new JSONObject();

    public static InvokeYDLogManager getInstance() {
        return sInstance;
    }

    /**
     * 收集插件、游戏与设备信息
     */
    public synchronized void setFNInfo(Context context) {
        try {
            mBaseInfo.put("pluginVersion", FNToolConfig.VERSION);
            mBaseInfo.put("fngid", FNConfig.fn_gameId);
            mBaseInfo.put("fnpid", FNConfig.fn_platformId);
            mBaseInfo.put("fnptag", FNConfig.fn_platformTag);
            mBaseInfo.put("pkg", ApkUtil.getPkgName(context));
            mBaseInfo.put("appVersion", ApkUtil.getAppVersion(context));
            mBaseInfo.put("device", Build.MODEL);
            mBaseInfo.put("osVersion", Build.VERSION.RELEASE);
        } catch (Exception e) {
            CrashLog.i("setFNInfo fail: " + e);
        }
    }

    public synchronized JSONObject getBaseInfo() {
        try {
            return new JSONObject(mBaseInfo.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * 补报上次启动留下的崩溃日志
     */
    public void init(Context context) {
        if (!FNToolConfig.needLaunchLog) {
            return;
        }
        for (final File log : CrashCatch.getJavaLogFiles()) {
            FNUploadManager.uploadLogFile(getBaseInfo().toString(), log.getAbsolutePath(), true, new FNCrashListener() {
                @Override
                public void onCallback(int code, String msg) {
                    CrashLog.i("launch report " + log.getName() + " code: " + code + " msg: " + msg);
                    if (code == 0) {
                        log.delete();
                    }
                }
            });
        }
    }
}
