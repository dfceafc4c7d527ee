/*
 * Returns json's string for key, or defValue when json is null, key is empty or missing, or
 * getString throws.
 */
package com.lanvelor.common.realname.dialog;

import android.text.TextUtils;

import org.json.JSONObject;

public class JsonUtils {

	public static String getStringOrDefault(JSONObject json, String key, String defValue) {
		if (json != null && !TextUtils.isEmpty(key) && json.has(key)) {
			try {
				return json.getString(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defValue;
	}
}
