/*
 * Reads the reply to a real-name verification submission. Code 0 reports 8 and code 1 reports 7
 * through onSuccess as an Integer. Any other code, a missing code, an empty body or a parse error
 * reports a fetch failure. Transport errors are resolved by ErrorMessages with a
 * verification-failed fallback.
 */
package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.LoginSupport;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONObject;

class RealNameResultCallback extends RequestCallback {

	final RealNameHelper owner;
	final LoginSupport.ResultCallback callback;
	final Context context;

	RealNameResultCallback(RealNameHelper owner, LoginSupport.ResultCallback callback, Context context) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		Logger.log(RealNameHelper.TAG, "onFailure：" + msg);
		callback.onFailure(ErrorMessages.resolve(context, msg,
				"实名制验证失败，请尝试重新认证"));
	}

	@Override
	public void onSuccess(ResponseInfo result) {
		super.onSuccess(result);
		Logger.log(RealNameHelper.TAG, "onSuccess");

		try {
			if (result == null) {
				callback.onFailure("获取数据失败，请重新尝试");
			} else {

				// The body is parsed as is, without the RequestSigner step used by auto-login.
				String data = (String) result.result;
				Logger.log(RealNameHelper.TAG, "result is " + data);

				if (StringUtils.isEmpty(data)) {
					callback.onFailure("获取数据失败，请重新尝试");
				} else {

					JSONObject json = new JSONObject(data);
					
					if ( json.has("code")){
						int status = json.getInt("code");
						if (status == 0) {
							// The callback receives an Integer here, not the RealNameResult that
							// the status check sends.
							callback.onSuccess(Integer.valueOf(8));
						}else if (status == 1) {
							callback.onSuccess(Integer.valueOf(7));
						}else {
							callback.onFailure("获取数据失败，请重新尝试");
						}
					}else{
						callback.onFailure("获取数据失败，请重新尝试");
					}
				}
			}
		} catch (Exception e) {
			callback.onFailure("获取数据失败，请重新尝试");
		}

	}

}
