/*
 * Holds session fields read from a JSON object. parse copies only the keys that are present, so
 * missing keys keep their defaults: "not set" for client id and uid, and empty text for the rest.
 */
package com.welvaren.sdk.support.config;

import android.util.Log;

import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.base.util.Logger;

import org.json.JSONObject;

public class SessionInfo {
		
		public String clientId = "not set";
		public String forumsId = "";
		public String uid = "not set";
		public String accessToken = "";
		public String url = "";
		
		public boolean valid = true;

		public SessionInfo() {
			super();
		}
		
		public static SessionInfo parse(JSONObject obj) {
			// On an exception, the object is still returned with the fields set before the
			// failure, after the input is logged and the error reported.
			SessionInfo ret = null;
			try {
				ret = new SessionInfo();
				if (obj.has("client_id"))
					ret.clientId =obj.getString("client_id");
				if (obj.has("forums_id"))
					ret.forumsId =obj.getString("forums_id");
				if (obj.has("uid"))
					ret.uid =obj.getString("uid");
				if (obj.has("access_token"))
					ret.accessToken =obj.getString("access_token");
				if (obj.has("url")) {
					ret.url =obj.getString("url");
					Logger.log("", "ret.url " + ret.url);
				}
			} catch (Exception ex) {
				Log.d("", "" + obj);
				ex.printStackTrace();
				ErrorReporter.report(ex);
			}
			return ret;
		}	
}
