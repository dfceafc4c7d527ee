package com.welvaren.sdk.support.config;

import android.net.Uri;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The "metaData" block of the floating-menu config: values the server wants handed back to
 * its pages (the red-packet page gets them as extra parameters).
 */
public class FloatMetaData extends FloatProperty {

	public static FloatMetaData parse(JSONObject obj) {
		FloatMetaData meta = new FloatMetaData();
		if (obj != null) {
			meta.values = obj;
		}
		return meta;
	}

	/** The values as an URL query, "k1=v1&k2=v2". */
	public String toQuery() {
		StringBuilder query = new StringBuilder();
		Iterator<String> keys = values.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(Uri.encode(key)).append('=').append(Uri.encode(values.optString(key)));
		}
		return query.toString();
	}
}
