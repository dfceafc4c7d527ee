/*
 * Handles the reply to an SMS code request sent together with a captcha answer. Codes 1, 2, -2 and
 * 0 are handled as in SendSmsCallback: a new VerifyInfo is cached under the verify type and that
 * type's countdown is started before onSuccess. Code -1 instead reuses the VerifyInfo already
 * cached for the type, which must come from an earlier reply that carried a captcha.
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
 * 重新发送短信的回调
 */
class SendSmsRetryCallback extends RequestCallback {

	final ResultCallback listener;
	final PhoneService service;
	/**
	 * Key into PhoneService.infoCache and the countdown map; for code -1 to find a captcha, it
	 * must match the type of the request that produced it.
	 */
	final String type;
	final String phone;
	final Context context;
	
	SendSmsRetryCallback(PhoneService service, ResultCallback listener, String phone, String type, Context context) {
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
					// A response without "code", or with an unknown code, gives an error.
					if(resultObj.has("code")) {
						int code = resultObj.getInt("code");
						if(code == 1) { // 返回短信验证ID
							// A missing data object or key throws and ends in the catch as the
							// generic error.
							String verificationId = resultObj.getJSONObject("data").getString("verification_id");
							if(!StringUtils.isEmpty(verificationId)) {
								PhoneService.VerifyInfo info = new PhoneService.VerifyInfo();
								info.type = 0;
								info.verificationId = verificationId;
								info.phone = phone;
								PhoneService.infoCache.put(type, info);
								this.service.startCountdown(type);
								listener.onSuccess(info);
							} else {
								listener.onError("发送短信失败，请尝试重新发送"); 
							}
						} else if(code == 2) { // 返回验证码识别图片
							JSONObject dataObj = resultObj.getJSONObject("data");
							String captchaImgUrl = dataObj.getString("captcha_url");
							String captchaId = dataObj.getString("captcha_id");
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
						} else if(code == -1) { // 沿用已有的验证码识别图片
							// Requires a cached entry with both captchaId and captchaUrl set; an
							// entry from a code 1 reply has them left empty and is rejected.
							PhoneService.VerifyInfo info_origin = this.service.getVerifyInfo(type);
							if(null != info_origin && !StringUtils.isEmpty(info_origin.captchaId) && !StringUtils.isEmpty(info_origin.captchaUrl)) {
								// This is the same cached object, changed in place: its type
								// becomes 3 while its phone and captcha fields stay from the
								// earlier reply. For example, an entry of type 1 from a code 2
								// reply comes back as type 3 with the same captchaId, and the put
								// below stores that same object again.
								PhoneService.VerifyInfo info = this.service.getVerifyInfo(type);
								info.type = 3;
								PhoneService.infoCache.put(type, info);
								// Has no effect while the countdown started by the earlier reply
								// for this type is still running.
								this.service.startCountdown(type);
								listener.onSuccess(info);
							} else {
								listener.onError("验证码获取失败，请尝试重新获取");
							}
						} else if(code == -2) { // 返回验证码识别图片
							// A fresh captcha replaces the cached entry with a new object of type
							// 2.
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
