/*
 * Parses the floating-window configuration from JSON text or an object. Any exception is printed
 * and reported to ErrorReporter, and the call returns null rather than a partly filled config.
 */
package com.welvaren.sdk.support.config;

import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.base.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 悬浮配置 
 **/
public class FloatConfig {

	private static final String TAG = FloatConfig.class.getSimpleName();

	public int show = 0;

	public String floatIconType;
	
	public int canHide = 1;
	
	public FloatProperty property = null;
	
	public FloatMetaData metaData = null;
	
	public ArrayList menus = null;

	public static FloatConfig parse(String json) {
		FloatConfig config = null;
		try {
			JSONObject obj = new JSONObject(json);
			config = parse(obj);
		} catch (Exception ex) {
			ex.printStackTrace();
			ErrorReporter.report(ex);
		}
		return config;
	}

	public static FloatConfig parse(JSONObject jObject) {
		FloatConfig config = null;
		try {
			config = new FloatConfig();
			// The keys isShow, property, metaData and config are required, since getInt,
			// getJSONObject and getJSONArray throw when a key is missing. The keys floatIconType
			// and canHide are optional and keep null and 1 when absent.
			config.show = jObject.getInt("isShow");
			if(jObject.has("floatIconType")){
				config.floatIconType = jObject.optString("floatIconType");;
			}
			JSONObject dataProperty = jObject.getJSONObject("property");
			config.property = FloatProperty.parse(dataProperty);
			JSONObject dataMeta = jObject.getJSONObject("metaData");
			config.metaData = FloatMetaData.parse(dataMeta);
			Logger.log(TAG, "show : " + config.show);
			Logger.log(TAG, "dataProperty : " + config.property);
			Logger.log(TAG, "dataMeta : " + config.metaData);
			
			JSONArray menu = jObject.getJSONArray("config");
			config.menus = new ArrayList();
			for (int i = 0; i < menu.length(); i++) {
				Logger.log(TAG, "menu " + i + " is " + menu.getString(i));
				// Each menu entry is read as a string and given to AssiItem.parse. Entries that
				// come back null are dropped, so menus can be shorter than the array.
				AssiItem item = AssiItem.parse(menu.getString(i));
				if (item != null) {
					config.menus.add(item);
				}
			}
			if(jObject.has("canHide")){
				config.canHide = jObject.getInt("canHide");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ErrorReporter.report(ex);
			config = null;
		}
		return config;
	}



}
