package com.lanvelor.fnsdk.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 运行时键值配置（平台 SDK 通过反射读写）
 */
public class EnvConfig {

    private static final ConcurrentHashMap<String, String> sConfig = new ConcurrentHashMap<String, String>();

    public static void setConfig(String key, String value) {
        if (key != null && value != null) {
            sConfig.put(key, value);
        }
    }

    /**
     * 没有该配置时返回空字符串
     */
    public static String getConfig(String key) {
        String v = key == null ? null : sConfig.get(key);
        return v == null ? "" : v;
    }
}
