package com.lanvelor.a;

import android.content.Context;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;

/**
 * 统计：用 init 时给的统计 key 记录打开与登录两个事件，经核心的统计日志发出（事件 "ucd"）。
 */
public class UcdStatistics {

    /** 统计事件 */
    public enum Event {
        OPEN, LOGIN
    }

    private static final UcdStatistics sInstance = new UcdStatistics();

    private volatile String mKey = "";
    private volatile String mPkg = "";

    public static UcdStatistics getInstance() {
        return sInstance;
    }

    /**
     * 初始化：记下应用与统计 key
     */
    public void init(Context context, String analyticsKey) {
        mKey = analyticsKey == null ? "" : analyticsKey;
        mPkg = context == null ? "" : context.getPackageName();
    }

    /**
     * 记录一个事件
     */
    public void logEvent(Event event) {
        SsjjFNParams params = new SsjjFNParams();
        params.put("event", "ucd");
        params.put("eventname", event.name().toLowerCase());
        params.put("eventvalue", "sk:" + mKey + "|pkg:" + mPkg + "|t:" + System.currentTimeMillis() / 1000);
        FNLog2Manager.getInstance().logCustomEvent("ucd", params);
    }
}
