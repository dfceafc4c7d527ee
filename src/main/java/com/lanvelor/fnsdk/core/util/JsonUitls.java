package com.lanvelor.fnsdk.core.util;

import org.json.JSONObject;

/**
 * JSON 读取工具
 */
public class JsonUitls {

    /**
     * 取字符串值；没有该键或值为 null 时返回 def
     */
    public static String getString(JSONObject json, String key, String def) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return def;
        }
        return json.optString(key, def);
    }
}
