/*
 * Runs a web payment from a JSON order reply. The constructor reports an error reply, or a missing
 * or empty order_id or pay_url, to the listener with status 201; otherwise it loads pay_url in a
 * hidden WebView and starts a 15-second PayH5Timer. H5WebViewClient lets http and https pages load
 * in the view and hands other schemes to an external app. A successful hand-off sets launched,
 * after which reportError, used by page errors, SSL errors and the timer, stays silent. The static
 * instance keeps only the latest payment, which releaseCurrent tears down and finishPay finishes
 * once an app was launched.
 */
package com.welvaren.sdk.pay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.ydlog.YDEventLog;

import java.util.List;

import org.json.JSONObject;

public class PayH5 {
	private Context context;
	private String payUrl;
	private int timeoutSeconds = 15;
	private WebView webView;
	private CountDownTimer timer;
	private boolean launched = false;
	PayResultListener listener;
	String orderId;

	public static void start(Context ctx, String json, PayResultListener listener) {
		PayResultCallbackWrapper wrapper = new PayResultCallbackWrapper(listener);
		PayH5 impl = new PayH5(ctx, json, wrapper);
		// Stored even when the constructor returned early on bad input; releaseAll then finds a
		// null view and timer and just clears the fields.
		instance = impl;
	}

	public PayH5(Context ctx, String json, PayResultListener listener) {
		Logger.log("=====" + json);

		YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY,
				YDEventLog.EventSub.PAY_WEB, "",
				YDEventLog.EventStat.START,
				YDEventLog.formatParam("json:", json));

		// An error reply needs both msg and error_code; e.g. {"msg":"busy","error_code":5} reports
		// 201 with "busy 5". JSON that fails to parse here is caught and then fails again below as
		// bad order data.
		if (handleErrorResponse(json, listener)) {
			return;
		}

		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.has("order_id")) {
				orderId = jsonObj.getString("order_id");
				if (TextUtils.isEmpty(orderId)) {
					YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY,
							YDEventLog.EventSub.PAY_WEB, "",
							YDEventLog.EventStat.FAIL,
							YDEventLog.formatParam("msg:", "订单号为空"));
					if (listener != null) {
						listener.onPayResult(201, "订单号为空");
					}
					return;
				}
			} else {
				YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY,
						YDEventLog.EventSub.PAY_WEB, "",
						YDEventLog.EventStat.FAIL,
						YDEventLog.formatParam("msg:", "缺少订单号"));
				if (listener != null) {
					listener.onPayResult(201, "缺少订单号");
				}
				return;
			}
			if (jsonObj.has("pay_url")) {
				payUrl = jsonObj.getString("pay_url");
				if (TextUtils.isEmpty(payUrl)) {
					YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY,
							YDEventLog.EventSub.PAY_WEB, "",
							YDEventLog.EventStat.FAIL,
							YDEventLog.formatParam("msg:", "支付url为空"));
					if (listener != null) {
						listener.onPayResult(201, "支付url为空");
					}
					return;
				}
			} else {
				YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY,
						YDEventLog.EventSub.PAY_WEB, "",
						YDEventLog.EventStat.FAIL,
						YDEventLog.formatParam("msg:", "缺少url"));
				if (listener != null) {
					listener.onPayResult(201, "缺少url");
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY,
					YDEventLog.EventSub.PAY_WEB, "",
					YDEventLog.EventStat.FAIL,
					YDEventLog.formatParam("msg:", "订单数据不正确"));
			if (listener != null) {
				listener.onPayResult(201, "订单数据不正确");
			}
			return;
		}

		// Set only after every check passes, so an early return leaves context, webView and
		// listener null.
		this.context = ctx;
		// The view is built on the application context, while context, used later to start
		// external apps, is the one passed in.
		webView = createWebView(context.getApplicationContext());
		this.listener = listener;
		webView.loadUrl(payUrl);
		startTimer();
	}

	public static boolean isWeixinInstalled(Context ctx) {
		boolean isInstalled = false;
		try {
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
			if (packageInfo != null) {
				Logger.log("PayH5", "微信H5支付，微信versionCode: " + packageInfo.versionCode + " ，微信versionName: " + packageInfo.versionName);

				Intent intent = new Intent();
				intent.setData(Uri.parse("weixin://"));
				List<ResolveInfo> wxList = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (wxList != null && wxList.size() > 0) {
					isInstalled = true;
				}
			}
		} catch (Exception e) {
			Logger.log("isWXAppInstallForH5 exception: " + e.getMessage());
		}
		return isInstalled;
	}

	private boolean handleErrorResponse(String json, PayResultListener listener) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.has("msg") && jsonObj.has("error_code")) {
				int code = jsonObj.getInt("error_code");
				String msg = jsonObj.getString("msg");
				YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY,
						YDEventLog.EventSub.PAY_WEB, "",
						YDEventLog.EventStat.FAIL,
						YDEventLog.formatParam("msg:", msg + " " + code));
				if (listener != null) {
					listener.onPayResult(201, msg + " " + code);
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private WebView createWebView(Context context) {
		WebView wv = new WebView(context);
		wv.setVerticalScrollBarEnabled(false);
		wv.setHorizontalScrollBarEnabled(false);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setSavePassword(false);
		String ua = wv.getSettings().getUserAgentString();
		wv.getSettings().setUserAgentString(ua + " -sy -fnwebview");
		wv.setWebViewClient(new H5WebViewClient());
		wv.setVisibility(View.GONE);
		return wv;
	}

	private void startTimer() {
		// 15 seconds gives 15000 ms with a tick every 1000 ms; onFinish then reports a timeout.
		timer = new PayH5Timer(this, timeoutSeconds * 1000, 1000);
		timer.start();
	}

	/**
	 * Only the most recent payment is reachable here, because start overwrites it.
	 */
	static PayH5 instance = null;

	/**
	 * Drops the latest payment (its page, timer and listener), as when the pay dialog goes away.
	 */
	public static void releaseCurrent() {
		if (instance != null) {
			instance.releaseAll();
			instance = null;
		}
	}

	public static void finishPay(){
		if(instance!=null){
			instance.finishIfLaunched();
		}
	}

	/**
	 * Posts to the main looper only after an external app was opened; otherwise finishPay does
	 * nothing.
	 */
	private void finishIfLaunched() {
		if (launched) {
			new Handler(Looper.getMainLooper()).post(new FinishRunnable(this));
		}
	}

	private void onAppLaunched() {
		// Set before posting, so later page errors and the timer's onFinish no longer report
		// errors for this payment.
		launched = true;
		new Handler(Looper.getMainLooper()).post(new JumpedRunnable(this));
	}

	void reportError(String msg) {
		// Posting to the main looper runs ShowErrorTask on the UI thread, whatever thread calls
		// this.
		if (!launched) {
			Handler handler = new Handler(Looper.getMainLooper());
			ShowErrorTask showErrorTask = new ShowErrorTask(this, msg);
			handler.post(showErrorTask);
		}
	}

	private void clearWebView() {
		if (webView != null) {
			webView.stopLoading();
			webView.loadUrl("about:blank");
			// Removing the client stops further callbacks into this object before destroy; nulling
			// the field makes repeated calls no-ops.
			webView.setWebViewClient(null);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	/**
	 * Same as releaseAll but keeps the listener, so a result can still be delivered afterwards.
	 */
	final void release() {
		clearWebView();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		context = null;
	}

	final void releaseAll() {
		clearWebView();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		context = null;
		listener = null;
	}

	public class H5WebViewClient extends WebViewClient {
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			Logger.log("PayH5", "shouldInterceptRequest: \n" + url);
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.log("PayH5", "shouldOverrideUrlLoading: \n" + url);
			if (!StringUtils.isEmpty(url)) {
				// The "http" check already matches https; returning false lets the WebView load
				// the page itself.
				if (url.startsWith("http") || url.startsWith("https")) {
					return false;
				}

				// 非http链接交给外部App打开
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// Uses the context passed to the constructor; if release has already nulled
					// it, the call throws and the catch below handles it.
					context.startActivity(intent);
					YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY,
							YDEventLog.EventSub.PAY_WEB, "",
							YDEventLog.EventStat.OPENSUCC,
							YDEventLog.formatParam("url:", url));
					onAppLaunched();
				} catch (Exception e) {
					String errorMsg;
					// The QQ hint needs ActivityNotFoundException, while the WeChat and Alipay
					// hints are shown for any exception on their scheme.
					if ((url.startsWith("mqqwpa://") || url.startsWith("mqqapi://"))
							&& (e instanceof ActivityNotFoundException)) {
						Toast.makeText(view.getContext(), "请先安装 手机QQ客户端", Toast.LENGTH_LONG).show();
						errorMsg = "无法打开QQ App";
					} else if (url.startsWith("weixin://")) {
						Toast.makeText(view.getContext(), "请先安装 手机微信客户端", Toast.LENGTH_LONG).show();
						errorMsg = "无法打开微信App";
					} else if (url.startsWith("alipays://")) {
						Toast.makeText(view.getContext(), "请先安装 手机支付宝客户端", Toast.LENGTH_LONG).show();
						errorMsg = "无法打开支付宝App";
					} else {
						errorMsg = "无法打开App";
					}
					e.printStackTrace();

					YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY,
							YDEventLog.EventSub.PAY_WEB, "",
							YDEventLog.EventStat.FAIL,
							YDEventLog.joinParams(
									YDEventLog.formatParam("msg:", e.getMessage()),
									YDEventLog.formatParam("errorMsg:", errorMsg)));
					reportError(errorMsg);
				}
			}
			// Empty URLs, and non-http URLs after the hand-off attempt, end with the default
			// WebViewClient decision.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY,
					YDEventLog.EventSub.PAY_WEB, "",
					YDEventLog.EventStat.OPENSUCC,
					YDEventLog.formatParam("url:", url));
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY,
					YDEventLog.EventSub.PAY_WEB, "",
					YDEventLog.EventStat.FAIL,
					YDEventLog.joinParams(
							YDEventLog.formatParam("errorCode:", errorCode + ""),
							YDEventLog.formatParam("description:", description),
							YDEventLog.formatParam("failingUrl:", failingUrl)));
			if (!launched) {
				reportError("网络异常，请在网络良好环境下重试");
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// SslError.getUrl exists from API level 14, so older devices skip this log.
			if (Build.VERSION.SDK_INT >= 14) {
				YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY,
						YDEventLog.EventSub.PAY_WEB, "",
						YDEventLog.EventStat.FAIL,
						YDEventLog.joinParams(
								YDEventLog.formatParam("msg:", "证书错误"),
								YDEventLog.formatParam("url:", error.getUrl())));
			}
			// 证书错误时不继续加载
			handler.cancel();
			reportError("请求异常，请在网络良好环境下重试");
		}
	}
}
