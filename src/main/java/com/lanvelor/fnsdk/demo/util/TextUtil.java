package com.lanvelor.fnsdk.demo.util;

import com.lanvelor.fnsdk.lib.sdk.FNParam;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把参数和 JSON 排成便于阅读的多行文字
 */
public class TextUtil {

    public static String paramToPrettyString(FNParam param) {
        return param == null ? "null" : prettyJsonString(param.toJson());
    }

    /**
     * 不是 JSON 时原样返回
     */
    public static String prettyJsonString(String json) {
        if (json == null) {
            return "null";
        }
        String s = json.trim();
        try {
            if (s.startsWith("{")) {
                return new JSONObject(s).toString(2);
            }
            if (s.startsWith("[")) {
                return new JSONArray(s).toString(2);
            }
        } catch (Exception e) {
            // 不是 JSON
        }
        return json;
    }
}
