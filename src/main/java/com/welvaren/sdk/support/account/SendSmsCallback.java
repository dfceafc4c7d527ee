/*
 * Turns the server reply to an SMS code request into a VerifyInfo or an error for the listener.
 * Code 1 carries a verification ID, codes 2 and -2 carry a captcha image and ID, and codes 0 and
 * -1 are failures. Each successful case caches the new VerifyInfo in PhoneService.infoCache under
 * the verify type, calls startCountdown for that type and then passes the info to onSuccess, so
 * the cache is filled before the listener runs.
 */
package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.LoginSupport.ResultCallback;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONObject;

/**
 * 发送短信的回调
 */
class SendSmsCallback extends RequestCallback {

	final ResultCallback listener;
	final PhoneService service;
	/**
	 * Verify type, used as the cache and countdown key; phone is only copied into the VerifyInfo.
	 */
	final String type;
	final String phone;
	final Context context;
	
	SendSmsCallback(PhoneService service, ResultCallback listener, String phone, String type, Context context) {
		super();
		this.service = service;
		this.listener = listener;
		this.phone = phone;
		this.type = type;
		this.context = context;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		Logger.debug(service.logTag, "onFailure：" + msg);
		listener.onError(ErrorMessages.getMessage(this.context, msg, "验证码获取失败，请尝试重新获取"));
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		super.onSuccess(response);
		Logger.debug(service.logTag, "onSuccess");
		try {
			if(null != response) {
				String result = (String) response.result;
				Logger.debug(service.logTag, "result is " + result);
				if(!StringUtils.isEmpty(result)) {
					JSONObject resultObj = new JSONObject(result);
					// An unknown code is reported as an error. A
					// missing "data" field or key throws and is reported by the catch.
					if(resultObj.has("code")) {
						int code = resultObj.getInt("code");
						if(code == 1) { // 返回短信验证ID
							// getString throws when the key is missing, which lands in the catch;
							// a present but empty ID gives the send-failure text instead.
							String verificationId = resultObj.getJSONObject("data").getString("verification_id");
							if(!StringUtils.isEmpty(verificationId)) {
								PhoneService.VerifyInfo info = new PhoneService.VerifyInfo();
								info.type = 0;
								info.verificationId = verificationId;
								info.phone = phone;
								// Replaces any earlier info for this type, including a captcha
								// from a previous reply.
								PhoneService.infoCache.put(type, info);
								// Does not restart a countdown still running for this type.
								this.service.startCountdown(type);
								listener.onSuccess(info);
							} else {
								listener.onError("发送短信失败，请尝试重新发送"); 
							}
						} else if(code == 2) { // 返回验证码识别图片
							JSONObject dataObj = resultObj.getJSONObject("data");
							String captchaImgUrl = dataObj.getString("captcha_url");
							String captchaId = dataObj.getString("captcha_id");
							// Both captcha fields must be non-empty; one empty value rejects the
							// whole reply.
							if(!StringUtils.isEmpty(captchaImgUrl) && !StringUtils.isEmpty(captchaId)) {
								PhoneService.VerifyInfo info = new PhoneService.VerifyInfo();
								info.type = 1;
								info.captchaUrl = captchaImgUrl;
								info.captchaId = captchaId;
								info.phone = phone;
								PhoneService.infoCache.put(type, info);
								this.service.startCountdown(type);
								listener.onSuccess(info);
							} else {
								listener.onError("发送短信失败，请尝试重新发送"); 
							}
						} else if(code == 0) { // 获取短信验证码失败
							listener.onError("验证码获取失败，请尝试重新获取");
						} else if(code == -1) { // 发送失败
							// Here code -1 is only a failure; SendSmsRetryCallback handles it by
							// reusing the cached info.
							listener.onError("发送失败，请尝试重新获取");
						} else if(code == -2) { // 返回验证码识别图片
							JSONObject dataObj = resultObj.getJSONObject("data");
							String captchaImgUrl = dataObj.getString("captcha_url");
							String captchaId = dataObj.getString("captcha_id");
							if(!StringUtils.isEmpty(captchaImgUrl) && !StringUtils.isEmpty(captchaId)) {
								PhoneService.VerifyInfo info = new PhoneService.VerifyInfo();
								info.type = 2;
								info.captchaUrl = captchaImgUrl;
								info.captchaId = captchaId;
								info.phone = phone;
								PhoneService.infoCache.put(type, info);
								this.service.startCountdown(type);
								listener.onSuccess(info);
							} else {
								listener.onError("发送短信失败，请尝试重新发送"); 
							}
						} else {
							listener.onError("获取数据失败，请重新尝试");
						}
					} else {
						listener.onError("获取数据失败，请重新尝试");
					}
				} else {
					listener.onError("获取数据失败，请重新尝试");
				}
			} else {
				listener.onError("获取数据失败，请重新尝试");
			}
		} catch (Exception e) {
			listener.onError("获取数据失败，请重新尝试");
		}
	}
}
