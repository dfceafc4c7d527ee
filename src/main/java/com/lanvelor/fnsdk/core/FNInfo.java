package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.core.util.ApkUtil;
import com.lanvelor.fnsdk.platform.FNConfig;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 只读的平台与设备信息，SDK 初始化时填入（fill）。不存在的键返回空字符串。
 */
public class FNInfo {

    private static final String SDK_VERSION = "1.0.0";

    private static final Map<String, String> sInfo = new LinkedHashMap<String, String>();

    /**
     * 收集平台与设备信息，同时填入 ChannelEnv
     */
    static synchronized void fill(Context context) {
        sInfo.put("fngid", FNConfig.fn_gameId);
        sInfo.put("fnpid", FNConfig.fn_platformId);
        sInfo.put("fnpidraw", FNConfig.fn_platformId);
        sInfo.put("fnptag", FNConfig.fn_platformTag);
        sInfo.put("fnptagraw", FNConfig.fn_platformTag);
        sInfo.put("channelFN", FNConfig.fn_platformTag);
        sInfo.put("sdkVersion", SDK_VERSION);
        sInfo.put("osVersion", Build.VERSION.RELEASE);
        sInfo.put("deviceName", Build.MODEL);
        sInfo.put("phoneBrand", Build.BRAND);
        sInfo.put("deviceType", "android");
        sInfo.put("mnqTag", isEmulator() ? "1" : "0");
        if (context != null) {
            Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
            sInfo.put("deviceId", deviceId(app));
            sInfo.put("packageName", ApkUtil.getPkgName(app));
            sInfo.put("appVersion", ApkUtil.getAppVersion(app));
            sInfo.put("appName", ApkUtil.getAppName(app));
            sInfo.put("networkName", networkName(app));
            sInfo.put("operatorName", operatorName(app));
        }
        ChannelEnv.deviceId = getValue("deviceId");
        ChannelEnv.deviceName = getValue("deviceName");
        ChannelEnv.mnqTag = getValue("mnqTag");
        ChannelEnv.networkName = getValue("networkName");
        ChannelEnv.operatorName = getValue("operatorName");
        ChannelEnv.osVer = getValue("osVersion");
    }

    /**
     * key 为 "all" 时返回全部信息的 JSON
     */
    public static synchronized String getValue(String key) {
        if ("all".equals(key)) {
            return new JSONObject(sInfo).toString();
        }
        String v = sInfo.get(key);
        return v == null ? "" : v;
    }

    public static String getFNPid() {
        return FNConfig.fn_platformId;
    }

    /** 原始 pid（4 位，前两位 40/20/30/50/60 表示海外地区） */
    public static String getRawFNPid() {
        return FNConfig.fn_platformId;
    }

    public static String getRawFNPTag() {
        return FNConfig.fn_platformTag;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    private static boolean isEmulator() {
        String fp = "" + Build.FINGERPRINT;
        return fp.startsWith("generic") || fp.contains("emulator") || ("" + Build.MODEL).contains("Emulator");
    }

    private static String deviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // 取不到时使用本地生成的 id
        }
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("fnsdk_info", Context.MODE_PRIVATE);
        id = sp.getString("did", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("did", id).apply();
        }
        return id;
    }

    private static String networkName(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info == null ? "" : info.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    private static String operatorName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
