/*
 * Process-wide facade for the captcha: start refreshes the debug-log flag and shows the captcha,
 * stop closes it, and getResult returns the listener held by the inner captcha-package manager.
 * All three calls share the one inner manager owned by the singleton.
 */
package com.lanvelor.common.fromfn.web;

import android.content.Context;

import com.lanvelor.common.fromfn.web.captcha.CaptchaCallback;
import com.lanvelor.common.fromfn.web.captcha.CaptchaParams;
import com.lanvelor.common.fromfn.web.captcha.FuncCaptcha;
import com.lanvelor.common.fromfn.web.log.DebugLog;

/**
 * sdk版本验证码
 */
public class CaptchaManager {
	private final com.lanvelor.common.fromfn.web.captcha.CaptchaManager captcha = new com.lanvelor.common.fromfn.web.captcha.CaptchaManager();
	
	/**
	 * The JVM creates the enum constant once, so getInstance returns the same object on every
	 * call.
	 */
	private enum CaptchaManagerHolder
	{
		INSTANCE;
		private CaptchaManager manager = new CaptchaManager();
		public CaptchaManager get()
		{
			return manager;
		}
	}
	
	public static CaptchaManager getInstance() 
	{
		return CaptchaManagerHolder.INSTANCE.get();
	}
	
	/**
	 * 结束验证码
	 */
	public void stop()
	{
		captcha.close();
	}
	
	/**
	 * 开始验证码
	 * 
	 * @param context 上下文环境
	 * @param captchaParams 传入参数内容
	 * @param callback 结果回调接口
	 */
	public void start(Context context, CaptchaParams captchaParams, CaptchaCallback callback)
	{
		// The flag is re-read on every start, so creating or deleting the debug marker file takes
		// effect at the next captcha.
		DebugLog.setDebugEnabled(context);
		captcha.showCaptcha(context, captchaParams, callback);
	}

	/**
	 * 获取验证结果
	 * 
	 * @return CaptchaListener
	 */
	public FuncCaptcha.CaptchaListener getResult()
	{
		return captcha.getCaptchaListener();
	}
}
