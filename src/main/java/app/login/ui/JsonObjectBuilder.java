package app.login.ui;

import cn.m4399.login.union.support.AlResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a report: what happened, its result and the operator service in use, plus the device.
 */
public class JsonObjectBuilder {
    private final JSONObject json = new JSONObject();

    public JsonObjectBuilder() {
        add("model", DeviceInfo.model);
        add("osVersion", DeviceInfo.osVersion);
    }

    public JsonObjectBuilder event(String event) {
        return add("event", event);
    }

    public JsonObjectBuilder setAction(String action) {
        return add("action", action);
    }

    public JsonObjectBuilder result(AlResult<?> result) {
        add("code", result.code());
        return add("msg", result.message());
    }

    public JsonObjectBuilder sdkInfo(String vendor, String vendorVersion, String mnc, String key) {
        add("vendor", vendor);
        add("vendorVersion", vendorVersion);
        add("mnc", mnc);
        return add("key", key);
    }

    /**
     * Same as sdkInfo.
     */
    public JsonObjectBuilder add(String vendor, String vendorVersion, String mnc, String key) {
        return sdkInfo(vendor, vendorVersion, mnc, key);
    }

    public JsonObjectBuilder put(String key, String value) {
        return add(key, value);
    }

    public JsonObjectBuilder add(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject build() {
        return json;
    }
}
