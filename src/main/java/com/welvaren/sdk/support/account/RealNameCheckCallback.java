/*
 * Reads the reply to a real-name status check for one account into a RealNameHelper.RealNameResult
 * built from the msg, info.age and code fields. The result goes to the caller's callback first,
 * then to RealNameHelper.handleCheckResult with the account id. Transport errors and parse errors
 * end in onFailure with a message instead.
 */
package com.welvaren.sdk.support.account;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.LoginSupport;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONObject;

class RealNameCheckCallback extends RequestCallback {

	final RealNameHelper owner;
	final LoginSupport.ResultCallback callback;
	final String accountId;
	final Context context;
	
	RealNameCheckCallback(RealNameHelper owner, LoginSupport.ResultCallback callback, String accountId, Context context) {
		this.owner = owner;
		this.callback = callback;
		this.accountId = accountId;
		this.context = context;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		Logger.log(RealNameHelper.TAG, "onFailure：" + msg);
		callback.onFailure(ErrorMessages.resolve(context, msg,
				"检测是否已经实名制请求失败"));
	}

	@Override
	public void onSuccess(ResponseInfo result) {
		super.onSuccess(result);
		Logger.log(RealNameHelper.TAG, "onSuccess");

		try {
			if (result == null) {
				callback.onFailure("获取数据失败，请重新尝试");
			} else {

				String data = (String) result.result;
				Logger.log(RealNameHelper.TAG, "result is " + data);

				if (StringUtils.isEmpty(data)) {
					callback.onFailure("获取数据失败，请重新尝试");
				} else {

					JSONObject json = new JSONObject(data);

					RealNameHelper.RealNameResult realNameResult = new RealNameHelper.RealNameResult();
					
					if ( json.has("msg")){
						realNameResult.message = json.getString("msg");
					}
					
					if ( json.has("info")){
						JSONObject info = json.getJSONObject("info");
						if ( info.has("age")){
							String age = info.getString("age");
							if ( ! TextUtils.isEmpty(age)){
								try{
									// A non-numeric age is ignored and the result keeps its
									// default age.
									realNameResult.age = Integer.valueOf(age);
								}catch(Exception e){}
							}
							
						}
					}
					
					if ( json.has("code")){
						// Server code maps to status as follows: 1 gives 4, 0 gives 5, -1 gives 6,
						// and any other or missing code gives 3. For example,
						// {"code":0,"info":{"age":"17"}} gives status 5 with age 17.
						int status = json.getInt("code");
						if (status == 1) {
							realNameResult.status = 4;
						}else if (status == 0) {
							realNameResult.status = 5;
						}else if (status == -1) {
							realNameResult.status = 6;
						}else{
							realNameResult.status = 3;
						}
					}else{
						realNameResult.status = 3;
					}
					
					callback.onSuccess(realNameResult);
					// This runs after the callback, so an exception thrown by the callback skips
					// it and also triggers the catch-all onFailure.
					owner.handleCheckResult(accountId, realNameResult);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure("获取数据失败，请重新尝试");
		}

	}

}
