/*
 * Handlers for captcha page events. Each takes a JSON parameter string and a result callback, logs
 * the string, forwards the event to an optional CaptchaListener and answers through the callback.
 * Verify parses the payload into a CaptchaResponse and branches on its verify flag. Failed
 * verifies, error events and passes with a non-zero code also go to the event logger. Any
 * exception, including one thrown by the listener, is answered with -1 and the exception text.
 */
package com.lanvelor.common.fromfn.web.captcha;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;
import com.lanvelor.common.fromfn.web.base.report.ReflectEventLogger;
import com.lanvelor.common.fromfn.web.base.report.ReflectEventLogger.EventSource;
import com.lanvelor.common.fromfn.web.base.report.ReflectEventLogger.EventType;
import com.lanvelor.common.fromfn.web.log.DebugLog;

import org.json.JSONObject;

public class FuncCaptcha extends FNJSLib.CustomFuncWrapper { 
	public interface CaptchaListener {
		void onReady();
		void onVerify();
		void onVerifySuccess(int code, CaptchaResponse response, String paramJson);
		void onVerifyFailed(int errorCode, CaptchaResponse response, String paramJson);
		void onError(int errorCode, String message);
		void onClose();
		void onOpen();
	}
	
	private CaptchaListener mFuncCaptchaListener = null;
	
	public void setFuncCaptchaListener(CaptchaListener l) {
		mFuncCaptchaListener = l;
	}
	
	/**
	 * Answers 1 with "succ" after the listener runs; a null callback is skipped.
	 */
	public void innerCaptchaOnReady(String paramJson, FNJSLib.ResultCallback cb) {
		try {
			DebugLog.logDefault("OnReady paramJson: " + paramJson);
			
			if (mFuncCaptchaListener != null) {
				mFuncCaptchaListener.onReady();
			}

			if (cb != null) {
				cb.onResult(1, "succ", "");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			if (cb != null) {
				cb.onResult(-1, e.toString(), "");
			}
		}
	}

	/**
	 * Unlike ready and verify, open sends no answer on success; the callback is used only when an
	 * exception occurs.
	 */
	public void innerCaptchaOnOpen(String paramJson, FNJSLib.ResultCallback cb) {
		try {
			DebugLog.logDefault("OnOpen paramJson: " + paramJson);
			
			if (mFuncCaptchaListener != null) {
				mFuncCaptchaListener.onOpen();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			if (cb != null) {
				cb.onResult(-1, e.toString(), "");
			}
		}
	}

	public void innerCaptchaOnVerify(String paramJson, FNJSLib.ResultCallback cb) {
		try {
			DebugLog.logDefault("OnVerify paramJson: " + paramJson);
			
			if (mFuncCaptchaListener != null) {
				// The listener hears about the attempt before the payload is parsed.
				mFuncCaptchaListener.onVerify();
			}
			
			CaptchaResponse captchaResponse = new CaptchaResponse();
			captchaResponse.parseJson(paramJson);
			
			DebugLog.logDefault("OnVerify verify: " + captchaResponse.verify);

			if (captchaResponse.verify) { 
				// A pass with a non-zero code still goes to the listener as a success, with that
				// code passed along.
				if (captchaResponse.code != 0) {
					// 通关，但是服务器发生错误，进行事件上报
					ReflectEventLogger.getInstance().logCustomEvent(
							EventSource.FN_WEB,
							EventType.SER_BREAKDOWN,
							paramJson);
				}
				
				if (mFuncCaptchaListener != null) {
					mFuncCaptchaListener.onVerifySuccess(captchaResponse.code, captchaResponse, paramJson);
				}
			} else {
				ReflectEventLogger.getInstance().logCustomEvent(
						EventSource.FN_WEB,
						EventType.VERIFY_ERR,
						paramJson);
				
				if (mFuncCaptchaListener != null) {
					mFuncCaptchaListener.onVerifyFailed(captchaResponse.code, captchaResponse, paramJson);
				}
			}

			if (cb != null) {
				cb.onResult(1, "succ", "");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			if (cb != null) {
				cb.onResult(-1, e.toString(), "");
			}
		}
	}

	public void innerCaptchaOnError(String paramJson, FNJSLib.ResultCallback cb) {
		try {
			DebugLog.logDefault("OnError paramJson: " + paramJson);

			// The event is logged before parsing, so a malformed payload is still recorded. A
			// missing "code" or "msg" then throws and is answered with -1.
			ReflectEventLogger.getInstance().logCustomEvent(
					EventSource.FN_WEB,
					EventType.ON_ERR,
					paramJson);

			JSONObject json = new JSONObject(paramJson);
			int code = json.getInt("code");
			String msg = json.getString("msg");
			
			if (mFuncCaptchaListener != null) {
				mFuncCaptchaListener.onError(code, msg);
			}
			
			if (cb != null) {
				cb.onResult(1, "succ", "");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			if (cb != null) {
				cb.onResult(-1, e.toString(), "");
			}
		}
	}
	
	/**
	 * Like open, close answers only on failure.
	 */
	public void innerCaptchaOnClose(String paramJson, FNJSLib.ResultCallback cb) {
		try {
			DebugLog.logDefault("OnClose paramJson: " + paramJson);
			
			if (mFuncCaptchaListener != null) {
				mFuncCaptchaListener.onClose();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			if (cb != null) {
				cb.onResult(-1, e.toString(), "");
			}
		}
	}
}
