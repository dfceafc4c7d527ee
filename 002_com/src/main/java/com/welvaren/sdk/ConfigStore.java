package com.welvaren.sdk;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK config the server sends at init (plugin/service/init_config), as text values by key.
 * An absent key reads as "".
 */
public class ConfigStore {

    private static final Map<String, String> VALUES = new ConcurrentHashMap<String, String>();

    public static String get(String key) {
        String value = key == null ? null : VALUES.get(key);
        return value == null ? "" : value;
    }

    public static void putAll(JSONObject config) {
        if (config == null) {
            return;
        }
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            VALUES.put(key, config.optString(key));
        }
    }
}
