package com.lanvelor.fnsdk.core;

import com.lanvelor.fnsdk.platform.FNConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 日志公共参数：设备 id、渠道、服务器时间等。服务器时间由 FNHttp 根据响应头 Date 校准。
 */
public class SsjjFNLogManager {

    public static String fnPlatId = FNConfig.fn_platformId;
    public static String fnGameId = FNConfig.fn_gameId;

    private static final SsjjFNLogManager sInstance = new SsjjFNLogManager();

    /** 服务器时间与本机时间之差（毫秒）；未校准时为 null */
    private volatile Long mServerOffsetMs;

    public static SsjjFNLogManager getInstance() {
        return sInstance;
    }

    public String getmDid() {
        return FNInfo.getValue("deviceId");
    }

    public String getChannel() {
        return FNInfo.getValue("channelFN");
    }

    /** 平台子渠道；本包没有子渠道时为空 */
    public String getSyChannel() {
        return FNInfo.getValue("syChannel");
    }

    /** 系统 http 代理（host:port），没有时为空 */
    public String getWifiProxy() {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.length() == 0) {
            return "";
        }
        String port = System.getProperty("http.proxyPort");
        return host + ":" + (port == null ? "" : port);
    }

    public boolean isOverseaPlatform() {
        String pid = FNInfo.getRawFNPid();
        if (pid == null || pid.length() != 4) {
            return false;
        }
        String prefix = pid.substring(0, 2);
        return "40".equals(prefix) || "20".equals(prefix) || "30".equals(prefix)
                || "50".equals(prefix) || "60".equals(prefix);
    }

    /**
     * 每个日志请求都带上的公共参数
     */
    public Map<String, String> fillCommonAll() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("fnpid", fnPlatId);
        map.put("fngid", fnGameId);
        map.put("fnptag", FNInfo.getRawFNPTag());
        map.put("did", getmDid());
        map.put("channel", getChannel());
        map.put("os", "android");
        map.put("osver", FNInfo.getValue("osVersion"));
        map.put("device", FNInfo.getValue("deviceName"));
        map.put("appver", FNInfo.getValue("appVersion"));
        map.put("pkg", FNInfo.getValue("packageName"));
        map.put("time", String.valueOf(getServerTime()));
        return map;
    }

    /**
     * 服务器时间（秒）；未校准时用本机时间
     */
    public long getServerTime() {
        return getServerTimeMS() / 1000;
    }

    long getServerTimeMS() {
        Long offset = mServerOffsetMs;
        return System.currentTimeMillis() + (offset == null ? 0 : offset);
    }

    boolean isServerTimeSynced() {
        return mServerOffsetMs != null;
    }

    /**
     * 用服务器返回的时间（毫秒）校准
     */
    public void updateServerTime(long serverTimeMs) {
        mServerOffsetMs = serverTimeMs - System.currentTimeMillis();
    }
}
