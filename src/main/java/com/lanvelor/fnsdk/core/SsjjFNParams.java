package com.lanvelor.fnsdk.core;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 参数集合：按加入顺序保存的字符串参数，以及单独保存的对象参数（getObj 不会返回字符串参数）。
 */
public class SsjjFNParams {

    private final LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, Object> mObjParams = new LinkedHashMap<String, Object>();

    public SsjjFNParams() {
    }

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    public void add(String key, String value) {
        put(key, value);
    }

    /**
     * 没有该参数时返回 null
     */
    public String get(String key) {
        return mParams.get(key);
    }

    public String get(String key, String def) {
        String v = mParams.get(key);
        return v == null ? def : v;
    }

    public int get(String key, int def) {
        try {
            return Integer.parseInt(mParams.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public long get(String key, long def) {
        try {
            return Long.parseLong(mParams.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * "true"/"false"（忽略大小写）；没有该参数或不是布尔值时返回 def
     */
    public Boolean get(String key, Boolean def) {
        String v = mParams.get(key);
        if ("true".equalsIgnoreCase(v)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(v)) {
            return Boolean.FALSE;
        }
        return def;
    }

    public void putObj(String key, Object value) {
        mObjParams.put(key, value);
    }

    public void addObj(String key, Object value) {
        putObj(key, value);
    }

    public Object getObj(String key) {
        return mObjParams.get(key);
    }

    public void clear() {
        mParams.clear();
        mObjParams.clear();
    }

    /** 字符串参数（只读视图），供 FN 层转换使用 */
    public Map<String, String> stringParams() {
        return java.util.Collections.unmodifiableMap(mParams);
    }

    /** 对象参数（只读视图），供 FN 层转换使用 */
    public Map<String, Object> objParams() {
        return java.util.Collections.unmodifiableMap(mObjParams);
    }

    /**
     * 字符串参数的 JSON 文本；对象参数不参与
     */
    public String toJson() {
        return new JSONObject(mParams).toString();
    }

    @Override
    public String toString() {
        return "SsjjFNParams" + mParams + (mObjParams.isEmpty() ? "" : " obj" + mObjParams.keySet());
    }
}
