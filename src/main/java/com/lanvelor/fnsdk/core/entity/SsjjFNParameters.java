package com.lanvelor.fnsdk.core.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按加入顺序保存的表单参数，由 SsjjFNUtility.encodeUrl 编码成 k=v&k2=v2
 */
public class SsjjFNParameters {

    private final List<String> keys = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    public void add(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    public int size() {
        return keys.size();
    }

    public String getKey(int i) {
        return keys.get(i);
    }

    public String getValue(int i) {
        return values.get(i);
    }
}
