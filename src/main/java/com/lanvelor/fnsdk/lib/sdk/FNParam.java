package com.lanvelor.fnsdk.lib.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * FN 参数：按加入顺序保存的键值。可由 JSON 创建（嵌套的 JSON 对象成为 FNParam），
 * toJson 输出能表示为 JSON 的值（字符串、数字、布尔、FNParam、JSON 对象和数组）。
 */
public class FNParam {

    private final LinkedHashMap<String, Object> mValues = new LinkedHashMap<String, Object>();

    public FNParam() {
    }

    /**
     * json 为空或不是 JSON 对象时得到空参数
     */
    public FNParam(String json) {
        if (json == null || json.trim().length() == 0) {
            return;
        }
        try {
            fill(new JSONObject(json));
        } catch (Exception e) {
            // 不是 JSON 对象：空参数
        }
    }

    private FNParam(JSONObject json) {
        fill(json);
    }

    private void fill(JSONObject json) {
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object v = json.opt(key);
            if (v instanceof JSONObject) {
                mValues.put(key, new FNParam((JSONObject) v));
            } else if (v != null && v != JSONObject.NULL) {
                mValues.put(key, v);
            }
        }
    }

    public void put(String key, String value) {
        mValues.put(key, value);
    }

    /**
     * 字符串形式的值；没有该键时为 null
     */
    public String get(String key) {
        Object v = mValues.get(key);
        if (v == null) {
            return null;
        }
        if (v instanceof FNParam) {
            return ((FNParam) v).toJson();
        }
        return String.valueOf(v);
    }

    public int get(String key, int def) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public void putObj(String key, Object value) {
        mValues.put(key, value);
    }

    public Object getObj(String key) {
        return mValues.get(key);
    }

    public Set<String> keys() {
        return new LinkedHashSet<String>(mValues.keySet());
    }

    public String toJson() {
        return toJSONObject().toString();
    }

    private JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : mValues.entrySet()) {
            Object v = e.getValue();
            try {
                if (v instanceof FNParam) {
                    json.put(e.getKey(), ((FNParam) v).toJSONObject());
                } else if (v instanceof String || v instanceof Number || v instanceof Boolean
                        || v instanceof JSONObject || v instanceof JSONArray) {
                    json.put(e.getKey(), v);
                }
            } catch (Exception ignored) {
                // 非法数字（NaN 等）不输出
            }
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson();
    }
}
