/*
 * Holds one account's login fields, parsed from a server JSON object, and converts them back to
 * JSON or an Android Bundle. It also keeps an integer login type per account in SharedPreferences,
 * under a key made of a fixed prefix plus suid. updateLoginType works that value out, caches it,
 * stores it and pushes it to FnSdkBridge as "zhlx". loadLoginType reads it back, and toBundle
 * emits whatever was last cached. suid must be set before either call, because an empty suid makes
 * every account share the bare prefix key.
 */
package com.welvaren.sdk.base.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.fn.FnSdkBridge;
import com.welvaren.sdk.base.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountExtInfo {
	public String suid = "";

    public String username = "";

    public String accessToken = "";

    public String autoStr = "";

    public String scope = "";

    public String timestamp = "";

    public String expiresIn = "";

    public String signStr = "";

    public String targetServerId = "";

    public String comeFrom = "";

    public String verifyToken = "";

    public String isTempAccount = "";

    public String bindPhone = "";

    public String uid = "";

    public String accessToken4399 = "";

    public boolean isReg = true;

    public String nickname = "";

    public long savedTime = 0;

	public String reserved = "";

    public long loginTime;

    public boolean isNewReg;

    /**
     * Cached copy of the stored login type; stays 0 until loadLoginType or updateLoginType runs on
     * this instance.
     */
    private int loginType;

    private final String PREF_NAME = "sy_account_ext_info";

    private final String zhlxKeyPrefix = "sy_account_zhlx_";

    public boolean flagV = false;

    public boolean thirdPartyEnabled;

    /**
     * Returns defValue without opening preferences when context is null or key is empty.
     */
    private int getIntPref(Context context, String key, int defValue) {
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            return prefs.getInt(key, defValue);
        }
        return defValue;
    }
    
    /**
     * Does nothing when context is null or key is empty; apply() writes in the background, so a
     * read straight after returns the new value from memory.
     */
    private void putIntPref(Context context, String key, int value) {
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            prefs.edit().putInt(key, value).apply();
        }
    }
    
    /**
     * Returns null for null input and also when any read throws, so one bad field discards the
     * whole object rather than giving a partial one. Absent keys become "" or 0. savedTime,
     * loginTime, flagV and the other fields not read here keep their defaults.
     */
    public static AccountExtInfo fromJson(JSONObject json){
    	try {
    		if (json == null) {
				return null;
			}
    		
    		AccountExtInfo ret = new AccountExtInfo();
    		ret.suid = getStringOrEmpty(json, "suid");
    		ret.username = getStringOrEmpty(json, "username");
    		ret.accessToken = getStringOrEmpty(json, "access_token");
    		ret.autoStr = getStringOrEmpty(json, "autoStr");
    		ret.scope = getStringOrEmpty(json, "scope");
    		ret.timestamp = getStringOrEmpty(json, "timestamp");
    		ret.expiresIn = getStringOrEmpty(json, "expires_in");
    		ret.signStr = getStringOrEmpty(json, "signStr");
    		ret.targetServerId = getStringOrEmpty(json, "targetServerId");
    		ret.comeFrom = getStringOrEmpty(json, "comeFrom");
    		ret.verifyToken = getStringOrEmpty(json, "verifyToken");
    		ret.isTempAccount = getStringOrEmpty(json, "isTempAccount");
    		ret.bindPhone = getStringOrEmpty(json, "bindPhone");
    		ret.uid = getStringOrEmpty(json, "uid");
    		ret.accessToken4399 = getStringOrEmpty(json, "accessToken4399");
			// Only exactly 1 gives true; an absent key, 0 or 2 all give false, overriding the
			// field's default of true.
			ret.isReg = 1 == getIntOrZero(json, "is_reg");
			ret.nickname = getStringOrEmpty(json, "nickname");
			ret.isNewReg = 1 == getIntOrZero(json, "is_new_reg");
    		return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return null;
    }
    
    /**
     * For example, suid "123" gives "sy_account_zhlx_123".
     */
    private String keyWithSuid(String key) {
    	return key + suid;
    }
    
    public int loadLoginType(Context context) {
    	// Defaults to 0 when nothing has been stored for this suid.
    	loginType = getIntPref(context, keyWithSuid(zhlxKeyPrefix), 0);
    	return loginType;
    }
    
    public void updateLoginType(Context context, int loginPlat, boolean isTemp) {
		int cachedZh;

		// A temp account always stores 1, whatever loginPlat is.
		if (isTemp) {
			cachedZh = 1;
		} else {
			switch (loginPlat) {
			case 13:
				// Worked case: loginPlat 13, not temp, stores 4; 15 or 17 would store 5.
				cachedZh = 4;
				break;
			case 15:
			case 17:
				cachedZh = 5;
				break;
			case 3:
				// Platform 3 keeps the stored value, so the write below rewrites it unchanged, or
				// writes 0 if none existed.
				cachedZh = loadLoginType(context);
				break;
			case 1:
			case 4:
				cachedZh = 3;
				break;
			default:
				// unknown platform: keep the stored account type
				Logger.log("未知账号类型：" + loginPlat);
				cachedZh = loadLoginType(context);
				break;
			}

		}
		
		loginType = cachedZh;

        // Cache, persist, then publish, so toBundle and later loads agree with what the bridge
        // received.
        putIntPref(context, keyWithSuid(zhlxKeyPrefix), cachedZh);
        FnSdkBridge.getInstance().setEnvConfig("zhlx", cachedZh+"");
	}
    
    public boolean isTempAccount() {
    	// Only the exact string "1" counts; "true" or " 1" do not.
    	return "1".equals(isTempAccount);
    }
    
    public boolean hasAccount() {
    	return StringUtils.isNotEmpty(suid) && StringUtils.isNotEmpty(username);
    }
    
    /**
     * Omits is_reg, nickname and is_new_reg, so fromJson(toJson()) comes back with isReg false,
     * nickname "" and isNewReg false. Appending "" turns a null field into the text "null".
     */
    public JSONObject toJson(){
    	JSONObject json = new JSONObject();
    	try {
			json.put("suid", suid+"");
			json.put("username", username+"");
			json.put("access_token", accessToken+"");
			json.put("autoStr", autoStr+"");
			json.put("scope", scope+"");
			json.put("timestamp", timestamp+"");
			json.put("expires_in", expiresIn+"");
			json.put("signStr", signStr+"");
			json.put("targetServerId", targetServerId+"");
			json.put("comeFrom", comeFrom+"");
			json.put("verifyToken", verifyToken+"");
			json.put("isTempAccount", isTempAccount+"");
			json.put("bindPhone", bindPhone+"");
			json.put("uid", uid+"");
			json.put("accessToken4399", accessToken4399+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return json;
    }
    
    public Bundle toBundle(){
    	Bundle data = new Bundle();
    	data.putString("suid", suid+"");
    	data.putString("username", username+"");
    	data.putString("access_token", accessToken+"");
    	data.putString("autoStr", autoStr+"");
    	data.putString("scope", scope+"");
    	data.putString("timestamp", timestamp+"");
    	data.putString("expires_in", expiresIn+"");
    	data.putString("signStr", signStr+"");
    	data.putString("targetServerId", targetServerId+"");
    	data.putString("comeFrom", comeFrom+"");
    	data.putString("verifyToken", verifyToken+"");
    	data.putString("isTempAccount", isTempAccount+"");
    	data.putString("bindPhone", bindPhone+"");
    	data.putString("uid", uid+"");
    	data.putString("accessToken4399", accessToken4399+"");
    	// Carries the cached login type, so it is "0" unless load or update ran on this instance
    	// first.
    	data.putString("zhlx", loginType + "");
    	return data;
    }
    
    private static String getStringOrEmpty(JSONObject json, String key) throws JSONException {
		if (json.has(key)) {
			return json.getString(key);
		}
		return "";
	}
    
    /**
     * Throws JSONException when the key exists but its value cannot be read as an int, which makes
     * fromJson return null.
     */
    private static int getIntOrZero(JSONObject json, String key) throws JSONException {
		if (StringUtils.isEmpty(key) || json == null) {
			return 0;
		}
		
    	if (json.has(key)) {
			return json.getInt(key);
		}
		return 0;
	}
}
