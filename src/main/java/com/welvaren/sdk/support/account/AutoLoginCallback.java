/*
 * Turns the HTTP reply to the auto-login request sent by LoginManager.autoLogin into a result on
 * the caller's ResultCallback. A transport error becomes a resolved message. A reply is passed
 * through RequestSigner with the request's signature, parsed as JSON and dispatched on its code
 * field.
 */
package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.net.LoginRecord;
import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.util.RequestSigner;
import com.welvaren.sdk.support.LoginSupport;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONObject;

class AutoLoginCallback extends RequestCallback {

	final LoginManager owner;
	final LoginSupport.ResultCallback callback;
	final RequestSigner.SignedRequest signed;
	final Context context;
	final LoginRecord loginRecord;
	
	AutoLoginCallback(LoginManager owner, LoginSupport.ResultCallback callback, RequestSigner.SignedRequest signed,
			Context context, LoginRecord loginRecord) {
		this.owner = owner;
		this.callback = callback;
		this.signed = signed;
		this.context = context;
		this.loginRecord = loginRecord;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		Logger.log(owner.TAG, "onFailure：" + msg);
		callback.onFailure(ErrorMessages.resolve(context, msg,
				"登录失败，请尝试重新登录"));
	}

	@Override
	public void onSuccess(ResponseInfo result) {
		super.onSuccess(result);

		try {
			if (result == null) {
				callback.onFailure("获取数据失败，请重新尝试");
			} else {

				String ret = (String) result.result;
				// Only the data part returned by parseResponse is used, and an empty one counts as
				// a failed fetch.
				ret = RequestSigner.parseResponse(ret, signed.signature).data;
				Logger.log(owner.TAG, "autoLoginAccount result is " + ret);
				if (StringUtils.isEmpty(ret)) {
					callback.onFailure("获取数据失败，请重新尝试");
				} else {

					// Every "[]" in the text becomes "{}", nested ones included, so an empty
					// result array can still be read by getJSONObject below.
					ret = ret.replace("[]", "{}");

					JSONObject json = new JSONObject(ret);
					if (json.has("code")) {

						int code = json.getInt("code");

						// This is read before the code is checked, so a reply without a result
						// object ends in the catch-all failure whatever its code.
						JSONObject data = json.getJSONObject("result");

						if (code == 400) {
							callback.onFailure("丢失参数");
						} else if (code == 401) {
							// Codes 401, 404 and 405 all give a retry outcome whose token is
							// looked up from the stored record.
							owner.deliverResult(context, callback, data, loginRecord.token);
						} else if (code == 403) {
							callback.onFailure("禁止访问");
						} else if (code == 404) {
							owner.deliverResult(context, callback, data, loginRecord.token);
						} else if (code == 405) {
							owner.deliverResult(context, callback, data, loginRecord.token);
						} else if (code == 406) {
							if (json.has("message")) {
								boolean valid = true;
								String msg = json.getString("message");
								if (StringUtils.isEmpty(msg))
									valid = false;

								if (valid) {
									// the wait interval is given in parentheses within the message
									int start = msg.indexOf("(");
									int end = msg.indexOf(")");
									// For example, "busy (30)" yields interval 30 and a TYPE_WAIT
									// outcome with message "30". A "(" at index 0, a missing
									// bracket, a non-number or a value of 0 or less falls through
									// to the busy failure.
									if (start > 0 && end > 0) {
										try {
											Integer interval = Integer.valueOf(msg.substring(
													start + 1, end));
											if (interval > 0) {
												LoginManager.LoginOutcome outcome = new LoginManager.LoginOutcome();
												outcome.type = LoginManager.TYPE_WAIT;
												outcome.data = data;
												outcome.message = "" + interval;

												callback.onSuccess(outcome);
												return;
											}
										} catch (Exception ex) {
										}
									}
								}

							}
							callback.onFailure("登录繁忙，请您稍后再尝试登录...");
						} else if (code == 300) {
							// Code 300 gives a TYPE_NORMAL outcome with the result data, an empty
							// token and an empty message.
							LoginManager.LoginOutcome outcome = new LoginManager.LoginOutcome();
							outcome.type = LoginManager.TYPE_NORMAL;
							outcome.data = data;
							callback.onSuccess(outcome);
						} else {
							callback.onFailure("登录失败，请尝试重新登录");
						}
					} else {
						callback.onFailure("获取数据失败，请重新尝试");
					}
				}
			}
		} catch (Exception e) {
			callback.onFailure("获取数据失败，请重新尝试");
		}

	}

	

}
