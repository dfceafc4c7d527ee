/*
 * Sends the phone-account requests: phone detection, SMS code requests with or without a captcha,
 * bind, unbind, rebind and SMS login. Each public request method returns at once when the listener
 * is null, reports onStart, builds request parameters and hands them to a new ApiRequester with a
 * callback object that later reports to the same listener. The SMS callbacks write a VerifyInfo
 * into infoCache under the verify type and call startCountdown, so getVerifyInfo and
 * setCountdownListener find something only after such a reply. The cache and the countdowns are
 * static and so shared by every PhoneService instance.
 */
package com.welvaren.sdk.support.account;

import android.content.Context;
import android.os.CountDownTimer;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.common.utils.tool.phone.PhoneValidator;
import com.welvaren.sdk.QueryBuilder;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.sdk.support.LoginSupport;
import com.welvaren.sdk.support.LoginSupport.ResultCallback;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 手机短信服务
 */
public class PhoneService implements LoginSupport {
	
	/**
	 * Keyed by the verify type string (for example "login"), not by phone; each SMS reply for a
	 * type replaces the entry stored for it.
	 */
	static Map infoCache = new HashMap();
	final String logTag = PhoneService.class.getSimpleName();
	
	/**
	 * 短信验证码请求信息
	 */
	public static class VerifyInfo {
		public int type; // 0:返回短信验证ID 1:code为2,返回验证码识别图片 2:code为-2,返回验证码识别图片 3:code为-1,沿用已有的验证码识别图片
		public String verificationId = ""; // 短信验证码请求ID 
		public String captchaUrl = ""; // 验证码识别图片
		public String captchaId = ""; // 验证码识别ID
		public String phone = ""; // 手机号码
	}
	
	/**
	 * Holds at most one running Countdown per verify type; startCountdown adds the entry and the
	 * timer removes it itself in onFinish.
	 */
	private static Map countdowns = new HashMap();
	/**
	 * Starts a 60 000 ms timer that ticks every 1 000 ms. If a countdown for the type is still
	 * running, nothing is restarted, so a second SMS reply within the minute keeps the original
	 * remaining time.
	 */
	final void startCountdown(String type) {
		if(!isValidVerifyType(type)) return;
		Countdown countdown = (Countdown) countdowns.get(type);
		if(countdown == null) {
			countdown = new Countdown(type, 60 * 1000, 1000);
			countdown.start();
			countdowns.put(type, countdown);
		}
	}
	
	/**
	 * Accepts exactly "bind_phone", "login", "unbind" and "rebind"; the comparison is
	 * case-sensitive and a null type is rejected.
	 */
	private boolean isValidVerifyType(String type) {
		if("bind_phone".equals(type) || "login".equals(type) || "unbind".equals(type) || "rebind".equals(type))
			return true;
		else
			return false;
	}
	
	public VerifyInfo getVerifyInfo(String key) {
		return (VerifyInfo) infoCache.get(key);
	}
	
	/**
	 * 检测手机是否已被使用
	 * 
	 * @param context 
	 * @param phone 手机号
	 * @param listener 返回结果接口
	 */
	public void detectPhone(Context context, String phone, ResultCallback listener) {
		if(listener == null) return;
		
		listener.onStart();
		RequestParams requestParams = new RequestParams();
		requestParams.b("phone", phone);
		// The token is read through getSession(), so a session must already exist when this is
		// called.
		requestParams.b("oauth_token", LoginManager.getInstance().getSession().oauthToken);
		new ApiRequester().request(context, "/silence/api/detect_phone_num", HttpRequest.HttpMethod.GET, requestParams, new DetectPhoneCallback(this, listener, context));
	}

	/**
	 * 请求短信验证码
	 * 
	 * @param context
	 * @param phone 手机号
	 * @param type 类型
	 * @param listener
	 */
	public void requestSmsCode(final Context context, final String phone, final String type, final ResultCallback listener) {
		if(listener == null) return;
		
		listener.onStart();
		if(!PhoneValidator.isValid(phone)) {
			listener.onError("手机号格式不正确");
			return;
		}
		
		if(!isValidVerifyType(type)) {
			listener.onError("不支持的短信验证方式");
			return;
		}
		
		RequestParams requestParams = new RequestParams();
		requestParams.b("phone", phone);
		requestParams.b("type", type);
		new ApiRequester().request(context, "/silence/api/get_sms", HttpRequest.HttpMethod.GET, requestParams, new SendSmsCallback(this, listener, phone, type, context));
	}
	
	/**
	 * 更换绑定手机号
	 * 
	 * @param context
	 * @param unbindVerifyId 解绑验证ID
	 * @param rebindVerifyId 绑定验证ID
	 * @param verifyCode 验证码
	 * @param listener
	 */
	public void rebindPhone(Context context, String unbindVerifyId, String rebindVerifyId, String verifyCode, ResultCallback listener) {
		if(listener == null) return;
		
		listener.onStart();
		RequestParams requestParams = new RequestParams();
		requestParams.b("oauth_token", LoginManager.getInstance().getSession().oauthToken);
		requestParams.b("unbind_verify_id", unbindVerifyId);
		requestParams.b("rebind_verify_id", rebindVerifyId);
		requestParams.b("code", verifyCode);
		// rebindPhone and unbindPhone call the same path; they differ by the "action" value and by
		// the extra rebind verify ID sent here.
		requestParams.b("action", "rebind");
		new ApiRequester().request(context, "/silence/user/rebind", HttpRequest.HttpMethod.GET, requestParams, new RebindCallback(this, listener, context));
	}
	
	/**
	 * 带验证码重新请求短信验证码
	 * 
	 * @param context
	 * @param phone 手机号
	 * @param type 类型
	 * @param captchaId 验证码识别ID
	 * @param captchaCode 验证码识别
	 * @param listener
	 */
	public void requestSmsCodeWithCaptcha(final Context context, final String phone, final String type, final String captchaId, final String captchaCode, final ResultCallback listener) {
		
		if(listener == null) return;
		
		// Unlike requestSmsCode, invalid input here returns before onStart and without onError, so
		// the listener hears nothing.
		if(!PhoneValidator.isValid(phone) || StringUtils.isEmpty(captchaId) || StringUtils.isEmpty(captchaCode) || !isValidVerifyType(type))
			return;
		
		listener.onStart();
		
		RequestParams requestParams = new RequestParams();
		requestParams.b("phone", phone);
		requestParams.b("type", type);
		requestParams.b("captcha_id", captchaId);
		requestParams.b("captcha_code", captchaCode);
		
		// SendSmsRetryCallback, unlike SendSmsCallback, can reuse the captcha already cached for
		// the type when the server replies -1.
		new ApiRequester().request(context, "/silence/api/get_sms", HttpRequest.HttpMethod.GET, requestParams, new SendSmsRetryCallback(this, listener, phone, type, context));
	}
	
	/**
	 * 为指定类型的倒计时设置监听
	 * @param type 验证类型
	 * @param listener 倒计时监听
	 */
	public void setCountdownListener(String type, Countdown.TickListener listener) {
		if(!isValidVerifyType(type)) return;
		Countdown countdown = (Countdown) countdowns.get(type);
		if(null != countdown) {
			countdown.setListener(listener);
		}
	}
	
	/**
	 * 清除所有倒计时的监听
	 */
	@Override
	public void cancelAllCountdowns() {
		// Only detaches listeners; the timers keep running and still remove themselves from
		// countdowns when they finish.
		for(Iterator it = countdowns.keySet().iterator(); it.hasNext(); ) {
			Countdown countdown = (Countdown) countdowns.get(it.next());
			countdown.setListener(null);
		}
	}
	
	/**
	 * 绑定手机号
	 * 
	 * @param context
	 * @param verificationId 短信验证ID
	 * @param verificationCode 验证码
	 * @param listener
	 */
	public void bindPhone(Context context, String verificationId, String verificationCode, ResultCallback listener) {
		
		if(listener == null) return;
		
		listener.onStart();
		
		RequestParams requestParams = new RequestParams();
		requestParams.b("verification_id", verificationId);
		requestParams.b("verification_code", verificationCode);
		requestParams.b("oauth_token", LoginManager.getInstance().getSession().oauthToken);
		new ApiRequester().request(context, "/silence/user/bind", HttpRequest.HttpMethod.GET, requestParams, new BindCallback(this, listener, context));
	}
	
	/**
	 * 解绑手机号
	 * 
	 * @param context 
	 * @param unbindVerifyId 解绑验证ID
	 * @param verifyCode 解绑短信验证码
	 * @param listener 返回结果接口
	 */
	public void unbindPhone(Context context, String unbindVerifyId, String verifyCode, ResultCallback listener) {
		if(listener == null) return;
		
		listener.onStart();
		RequestParams requestParams = new RequestParams();
		requestParams.b("oauth_token", LoginManager.getInstance().getSession().oauthToken);
		requestParams.b("unbind_verify_id", unbindVerifyId);
		requestParams.b("code", verifyCode);
		requestParams.b("action", "unbind");
		new ApiRequester().request(context, "/silence/user/rebind", HttpRequest.HttpMethod.GET, requestParams, new UnbindCallback(this, listener, context));
	}
	
	/**
	 * 手机短信登录
	 * 
	 * @param context
	 * @param verificationId 短信验证ID
	 * @param verificationCode 验证码
	 * @param listener
	 */
	public void loginByPhone(Context context, String verificationId, String verificationCode, ResultCallback listener) {
		
		if(listener == null) return;
		
		listener.onStart();
		
		RequestParams requestParams = new RequestParams();
		
		// Seconds, not milliseconds: 12 345 678 ms gives ts 12345. The same value goes into ts and
		// into the signed text, so both come from this one variable.
		long currentTimeMillis = System.currentTimeMillis()/1000;
		requestParams.b("ts", currentTimeMillis + "");
		StringBuffer sb = new StringBuffer();
		// The signed text is appKey, then secret, then the seconds value, then appSecret, joined
		// without separators and trimmed; the result of QueryBuilder.sign is lowercased before it
		// is sent.
		sb.append(RequestManager.getInstance(context).appKey).append(RequestManager.getInstance(context).secret)
				.append(currentTimeMillis + "").append(RequestManager.getInstance(context).appSecret);
		
		String str = sb.toString().trim();
		String sign = QueryBuilder.sign(str).toLowerCase();
		requestParams.b("sign", sign);
		
		requestParams.b("verification_id", verificationId);
		requestParams.b("verification_code", verificationCode);
		
		new ApiRequester().request(context, "/oauth2/silence_login/", HttpRequest.HttpMethod.GET, requestParams, new LoginByPhoneCallback(this, listener, context));
	}
	
	/**
	 * Timer for one verify type: startCountdown passes the verify type in the parameter named
	 * phone, and onFinish uses that field as the countdowns key.
	 */
	public static class Countdown extends CountDownTimer {
		
		interface TickListener {
			public void onComplete();
			public void onProgress(long remain);
		}

		private String phone;
		private TickListener listener;
		
		public Countdown(String phone, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.phone = phone;
		}
		
		public void setListener(TickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onFinish() {
			
			// The listener is cleared after onComplete, so it is called at most once per timer.
			if(null != listener) {
				listener.onComplete();
				listener = null;
			}
			
			// Removing the entry lets the next startCountdown for this type create a fresh
			// 60-second timer.
			Countdown countdown = (Countdown) countdowns.get(this.phone);
			if(null != countdown) {
				countdowns.remove(phone);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Ticks that arrive while no listener is set are dropped; a listener set later
			// receives only the remaining ticks.
			if(null != listener) {
				listener.onProgress(millisUntilFinished);
			}
		}
	}

	@Override
	public void onDetach() {
	}
}
