/*
 * Holds the collection settings sent by the server. parse reads a JSON string whose "fk" member is
 * itself an encoded JSON object, and fills in the state flag, the upload URL and the excluded
 * keys. needObtain and needObtainKye then check those values.
 */
package com.fk.ev;

import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.util.CommonSecUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FKEvEntry {
	// 0停止采集，1允许采集
		public int mState = 0;
		// url指定本次采集的数据需要上传到的服务器地址。
		public String mUrl = "";
		// no_obtain 指定 某类数据 不用采集
		public List<String> mNoObtainKey = new ArrayList<String>();

		/**
		 * A field changes only when its key is present. Any exception is swallowed, so a failure
		 * partway through keeps whatever was already set. Repeated calls append to mNoObtainKey
		 * without clearing it.
		 */
		public FKEvEntry parse(String json) {
			try {
				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.has("fk")) {
						String fk = "";
						if (SsjjFNLogManager.getInstance().isOverseaPlatform()) {
							fk = SsjjFNUtility.dd(jsonObject.getString("fk"));
						} else {
							fk = CommonSecUtil.decode(jsonObject.getString("fk"));
						}
						LogUtil.i("decode fk:" + fk);
						JSONObject fkj = new JSONObject(fk);
						if (fkj.has("state")) {
							mState = fkj.getInt("state");
						}
						
						if (fkj.has("url")) {
							mUrl = fkj.getString("url");
						}

						if (fkj.has("no_obtain")) {
							JSONArray arr = fkj.getJSONArray("no_obtain");
							if (arr != null && arr.length() > 0) {
								for (int i = 0; i < arr.length(); i++) {
									String key = arr.getString(i);
									mNoObtainKey.add(key);
								}
							}
						}
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return this;
		}

		public boolean needObtain() {
			return mState == 1;
		}
		
		/**
		 * An excluded key returns false even when mState is 1. Any other key follows needObtain.
		 */
		public boolean needObtainKye(String key) {
			if (mNoObtainKey != null && mNoObtainKey.contains(key)) {
				return false;
			}
			return needObtain();
		}

}
