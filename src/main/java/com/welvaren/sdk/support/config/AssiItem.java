package com.welvaren.sdk.support.config;

import com.welvaren.sdk.base.util.Logger;

import org.json.JSONObject;

/**
 * One entry of the assistant menu: {"id":2001,"type":"SHOW_WEB","data":{"url":..,"addParams":1,
 * "fullScreen":0}}. SHOW_SOCIETY carries the forum session as data, SHOW_OCS (customer service)
 * needs none; other types (the fixed buttons) have no page.
 */
public class AssiItem {
	public int id;
	public String type = "";
	public Object data;

	/** The item, or null when the text is no JSON object or has no id. */
	public static AssiItem parse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			if (!obj.has("id")) {
				return null;
			}
			AssiItem item = new AssiItem();
			item.id = obj.getInt("id");
			item.type = obj.optString("type");
			JSONObject data = obj.optJSONObject("data");
			if ("SHOW_SOCIETY".equals(item.type)) {
				item.data = SessionInfo.parse(data != null ? data : new JSONObject());
			} else if ("SHOW_WEB".equals(item.type) && data != null) {
				WebInfo web = new WebInfo();
				web.url = data.optString("url");
				web.addParams = data.optInt("addParams");
				web.fullScreen = data.optInt("fullScreen");
				item.data = web;
			} else if ("SHOW_WEB".equals(item.type)) {
				return null;
			}
			return item;
		} catch (Exception e) {
			Logger.log("AssiItem", "menu item rejected: " + json);
			return null;
		}
	}
}
