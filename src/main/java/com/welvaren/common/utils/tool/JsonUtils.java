/*
 * Reads typed values from an org.json object without throwing. A null object, an empty key or an
 * absent key yields the caller's default, or null for nested objects. The typed getters check
 * presence through hasKey and then read with the opt methods on the trimmed key. getObject and
 * getJSONObject read directly and absorb JSONException.
 */
package com.welvaren.common.utils.tool;

import com.welvaren.common.utils.Ut;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static int getInt(JSONObject object, String key, int defaultValue) {
        // A key that is present but holds a non-numeric value gives optInt's 0, not defaultValue;
        // for example {"n":"abc"} returns 0.
        return !hasKey(object, key) ? defaultValue : object.optInt(key.trim());
    }

    public static Object getObject(JSONObject object, String key, Object fallback) {
        if (object != null && !Ut.isStringEmpty(key) && object.has(key)) {
            try {
                fallback = object.get(key);
            } catch (JSONException e) {
                ;
            }
        }

        return fallback;
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        return !hasKey(object, key) ? defaultValue : object.optString(key.trim());
    }

    public static JSONArray getJSONArray(JSONObject object, String key, JSONArray defaultValue) {
        return hasKey(object, key) && object.optJSONArray(key.trim()) != null ? object.optJSONArray(key.trim()) : defaultValue;
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        return !hasKey(object, key) ? defaultValue : object.optBoolean(key.trim());
    }

    public static JSONObject getJSONObject(JSONObject object, String key) {
        JSONObject result = null;
        if (object != null && !Ut.isStringEmpty(key) && object.has(key)) {
            try {
                // getJSONObject throws when the value is not an object, so such a key leaves
                // result null.
                result = object.getJSONObject(key);
            } catch (JSONException e) {
                ;
            }
        }

        return result;
    }

    private static boolean hasKey(JSONObject object, String key) {
        return object != null && !StringUtils.isEmpty(key) ? object.has(key) : false;
    }
}
