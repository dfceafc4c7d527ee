/*
 * Starts an Alipay payment on a background thread and turns the reply into a status code and hint
 * for a PayResultListener. pay stores the listener on the shared static resultHandler. PayTask
 * then resolves the payment class by reflection through getPayClass, calls pay(String, boolean)
 * when present or else pay(String), and sends the raw reply to resultHandler as a what-1 Message.
 * The handler parses the reply with PayResult, pulls out the trade number and maps the status to
 * 200, 201, 202, 203 or 204. An empty or missing reply is sent as status "0000", which shows the
 * upgrade tip.
 */
package com.welvaren.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.LogSwitch;
import com.welvaren.sdk.base.util.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class PayAliWalletHelper {
	/**
	 * Cached once Class.forName succeeds; it stays null after a failed lookup, so the next call
	 * tries again.
	 */
	private static Class payClass;
	private static String payClassName;
	/**
	 * Built during class initialization with Handler's no-argument constructor, so it is bound to
	 * the Looper of the thread that first initializes this class. All payments share one listener
	 * slot, so a second pay call before the first finishes replaces the first listener.
	 */
	static final PayResultHandler resultHandler = new PayResultHandler();

	public static CharSequence getUpgradeTip() {
		SpannableString s = new SpannableString("由于支付宝插件升级\n请升级游戏到最新版本");
		// Colors the first three characters opaque light gray; the span end is the length of the
		// three-character prefix.
		s.setSpan(new ForegroundColorSpan(0xffbcbcbc), 0, "由于支".length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return s;
	}

	private static String passThrough(String orderInfo) {
		return orderInfo;
	}

	/**
	 * The reflective call blocks, so it runs on a new thread and its result reaches handler as a
	 * Message, not as a return value.
	 */
	private static void runPayTask(Activity activity, Handler handler, String orderInfo) {
		PayTask payTask = new PayTask(activity, handler, orderInfo);
		Thread payThread = new Thread(payTask);
		payThread.start();
	}

	public static void pay(Activity activity, String orderInfo,
			PayResultListener listener) {
		resultHandler.setListener(listener);
		runPayTask(activity, resultHandler, passThrough(orderInfo));
	}

	static Object createPayInstance(Activity activity) {
		Object ret = null;
		try {
			// If the class could not be resolved, cls is null, the next call throws, and the catch
			// makes this method return null.
			Class cls = getPayClass();
			Constructor constructor = cls
					.getConstructor(new Class[] { Activity.class });
			ret = constructor.newInstance(new Object[] { activity });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	static Class getPayClass() {
		if (payClass == null) {
			try {
				if (TextUtils.isEmpty(payClassName)) {
					payClassName = AliPayClassProvider.getPayClassName();
				}
				payClass = Class.forName(payClassName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return payClass;
	}

	private static class PayTask implements Runnable {
		/**
		 * Held weakly so a pending payment does not keep the Activity alive; if it is collected
		 * before doPay runs, no call is made and the reply is null.
		 */
		private final WeakReference activityRef;
		private Handler handler;
		private final String orderInfo;

		public PayTask(Activity activity, Handler handler, String orderInfo) {
			activityRef = new WeakReference(activity);
			this.handler = handler;
			this.orderInfo = orderInfo;
		}

		private String doPay() {
			String ret = null;
			if (activityRef.get() != null) {
				// The two-argument form is tried first; when neither signature can be found,
				// including when the class is unresolved, ret stays null.
				if (hasPayMethodWithFlag()) {
					Logger.log("PayAliWallet", "160825版本支付宝");
					ret = invokePayWithFlag();
				} else if (hasPayMethod()) {
					Logger.log("PayAliWallet", "151112版本支付宝");
					ret = invokePay();
				}
			}
			return ret;
		}

		private String invokePay() {
			String ret = null;
			try {
				Object instance = createPayInstance((Activity) activityRef.get());
				Class cls = getPayClass();
				Method method = cls.getDeclaredMethod("pay", String.class);
				ret = (String) method.invoke(instance, orderInfo);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return ret;
		}

		private String invokePayWithFlag() {
			String ret = null;
			try {
				Object instance = createPayInstance((Activity) activityRef.get());
				Class cls = getPayClass();
				Method method = cls.getDeclaredMethod("pay", String.class,
						boolean.class);
				ret = (String) method.invoke(instance, orderInfo, true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return ret;
		}

		private boolean hasPayMethod() {
			try {
				Class cls = getPayClass();
				Method method = cls.getDeclaredMethod("pay",
						new Class[] { String.class });
				return method != null;
			} catch (Exception ex) {
			}
			return false;
		}

		private boolean hasPayMethodWithFlag() {
			try {
				Class cls = getPayClass();
				Method method = cls.getDeclaredMethod("pay",
						new Class[] { String.class, boolean.class });
				return method != null;
			} catch (Exception ex) {
			}
			return false;
		}

		@Override
		public void run() {
			String result = doPay();

			Message msg = new Message();
			msg.what = 1;
			// Empty or null replies become status "0000" with an empty result, so the handler's
			// indexOf still works and the case maps to 204.
			if (TextUtils.isEmpty(result)) {
				msg.obj = new PayResult("0000", "");
			} else {
				msg.obj = result;
			}
			handler.sendMessage(msg);
		}
	}

	static class PayResultHandler extends Handler {
		private PayResultListener listener;

		private PayResultHandler() {
		}

		public void setListener(PayResultListener listener) {
			this.listener = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = null;
				if (msg.obj instanceof String) {
					payResult = new PayResult((String) msg.obj);
				} else if (msg.obj instanceof PayResult) {
					payResult = (PayResult) msg.obj;
				}
				String result = payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				LogSwitch.log("sdk", "alix wallet: pay result = " + resultStatus + ", " + payResult.getMemo());

				String tradeNo = null;
				// Example: a result holding out_trade_no="A123"&... yields tradeNo A123. A null
				// result throws inside the try, is reported through ErrorReporter and leaves
				// tradeNo null, so the hints carry no order number.
				try {
					int ordIdx = result.indexOf("out_trade_no=\"");
					if (ordIdx >= 0) {
						tradeNo = result.substring(ordIdx
								+ "out_trade_no=\"".length());
						tradeNo = tradeNo.substring(0, tradeNo.indexOf("\""));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ErrorReporter.report(e);
				}
				int status = 0;
				CharSequence hint = null;
				// 9000 gives 200, 8000 gives 203, 6001 gives 202, 0000 gives 204 with the upgrade
				// tip, and any other status, null included, gives 201.
				if (TextUtils.equals(resultStatus, "9000")) {
					status = 200;
					hint = "支付成功";
					if (tradeNo != null) {
						hint = "订单号：" + tradeNo;
					}
				} else if (TextUtils.equals(resultStatus, "8000")) {
					status = 203;
					hint = "支付结果确认中...";
					if (tradeNo != null) {
						hint = "支付结果确认中... ，订单号： " + tradeNo;
					}
				} else if (TextUtils.equals(resultStatus, "6001")) {
					status = 202;
					hint = "支付已取消";
				} else if (TextUtils.equals(resultStatus, "0000")) {
					status = 204;
					hint = getUpgradeTip();
				} else {
					status = 201;
					hint = "支付失败";
					if (tradeNo != null) {
						hint = "支付失败 ，订单号： " + tradeNo;
					}
				}
				if (listener != null) {
					listener.onPayResult(status, hint);
				}

				break;
			}
			case 2: {
				Log.i("PayAliWallet", "check result = " + msg.obj);
				break;
			}
			default:
				break;
			}
		}
	}

	private static class PayResult {
		private String resultStatus;
		private String result;
		private String memo;

		/**
		 * Splits the reply on ";" and fills each field whose segment starts with its key; an empty
		 * reply leaves all three fields null.
		 */
		public PayResult(String rawResult) {

			if (TextUtils.isEmpty(rawResult))
				return;

			String[] resultParams = rawResult.split(";");
			for (String resultParam : resultParams) {
				if (resultParam.startsWith("resultStatus")) {
					resultStatus = extractField(resultParam, "resultStatus");
				}
				if (resultParam.startsWith("result")) {
					result = extractField(resultParam, "result");
				}
				if (resultParam.startsWith("memo")) {
					memo = extractField(resultParam, "memo");
				}
			}
		}

		public PayResult(String resultStatus, String pdt) {
			super();
			this.resultStatus = resultStatus;
			this.result = pdt;
		}

		/**
		 * Returns the text between "field={" and the segment's last "}", e.g. memo={ok} gives ok.
		 */
		private String extractField(String resultParam, String field) {
			String token = field + "={";
			int ind = resultParam.indexOf(token);
			String ret = resultParam.substring(ind + token.length(),
					resultParam.lastIndexOf("}"));
			return ret;
		}

		@Override
		public String toString() {
			return "resultStatus={" + resultStatus + "};memo=" + "{" + memo
					+ "};result={" + result + "}";
		}

		public String getResultStatus() {
			return resultStatus;
		}

		public String getMemo() {
			return memo;
		}

		public String getResult() {
			return result;
		}
	}

}
