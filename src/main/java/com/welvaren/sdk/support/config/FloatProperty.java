package com.welvaren.sdk.support.config;

import org.json.JSONObject;

/**
 * The "property" block of the floating-menu config, kept as the server sent it.
 */
public class FloatProperty {
	JSONObject values = new JSONObject();

	public static FloatProperty parse(JSONObject obj) {
		FloatProperty property = new FloatProperty();
		if (obj != null) {
			property.values = obj;
		}
		return property;
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
