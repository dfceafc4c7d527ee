package com.welvaren.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text parameters of an SDK request or page URL, in the order they were put.
 */
public class RequestParams {

    final Map<String, String> values = new LinkedHashMap<String, String>();

    public RequestParams() {
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }

    /** True only for the text "true" (any case). */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.get(key));
    }
}
