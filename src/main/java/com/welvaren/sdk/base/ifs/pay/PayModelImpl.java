/*
 * Builds the HTTP requests behind the payment flow: the pay type list, the user balance, order
 * creation, order result queries, and direct web or card payments. Each is sent as a GET through a
 * new HttpUtils with its own callback object. Most requests gather pay fields, add
 * PayDialogManager's common pay params, and sign them with RequestSigner. They then send
 * sr.request to LoginManager.baseUrl plus sr.path. The SignedRequest is also handed to the
 * callback, whose reply is decoded with sr.signature. getPayListFromCache and savePayListToCache
 * share one cache file under the app files directory.
 */
package com.welvaren.sdk.base.ifs.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.QueryBuilder;
import com.welvaren.sdk.FloatLogoManager;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.pay2.PayDialogManager;
import com.welvaren.sdk.base.util.BgpManager;
import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.sdk.base.util.FileStore;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.util.RequestSigner;
import com.welvaren.sdk.base.util.RequestSigner.SignedRequest;
import com.welvaren.sdk.base.ydlog.YDEventLog;
import com.welvaren.sdk.fn.FnSdkBridge;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONObject;

public class PayModelImpl implements IPayModel {

	// Reads the order id from a JSON response, falling back to an out_trade_no="..." field
	public final String parseOrderId(String response) {
		String orderId = "";
		try {
			JSONObject result = new JSONObject(response);
			if (result.has("order_id")) {
				orderId = result.getString("order_id");
			}
			// order_id takes priority. The order key is read only when order_id is absent or
			// empty.
			if (TextUtils.isEmpty(orderId) && result.has("order")) {
				orderId = result.getString("order");
			}
		} catch (Exception e) {
		}
		// The text fallback also covers non-JSON replies, which end in the empty catch above.
		// Example: in out_trade_no="A7"&x=1, rest starts at A7 and stops at the next quote, giving
		// A7. With no closing quote, substring throws and the id stays empty. A null response also
		// yields an empty string.
		if (TextUtils.isEmpty(orderId)) {
			try {
				int index = response.indexOf("out_trade_no=\"");
				if (index >= 0) {
					String rest = response.substring("out_trade_no=\"".length() + index);
					orderId = rest.substring(0, rest.indexOf("\""));
				}
			} catch (Exception e) {
			}
		}
		return orderId;
	}

	// Builds an error message from an HTML error page; null when the response is not HTML
	static String parseHtmlError(String response) {
		String errMsg = null;
		try {
			// Joining with an empty string turns null into the text null, which has no <html and
			// so returns null.
			String text = "" + response;
			if (text.indexOf("<html") >= 0) {
				// The default message keeps at most the first 20 characters of the page. For
				// example, a 12-character page is used whole.
				errMsg = "订单错误" + "(" + text.substring(0, text.length() <= 20 ? text.length() : 20) + ")";
				int start = text.indexOf("</span><h3>");
				int end = text.indexOf("</h3></b>");
				// The text between the markers is used only when both are found, start is above 0
				// and end lies after start. For example, <html>..</span><h3>Order closed</h3></b>
				// gives Order closed.
				if (start > 0 && end > 0 && end > start) {
					errMsg = text.substring("</span><h3>".length() + start, end);
				}
			}
		} catch (Exception e) {
		}
		return errMsg;
	}

	@Override
	public void logEvent(YDEventLog.EventSub sub, String action, YDEventLog.EventStat stat, String params) {
		YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY, sub, action, stat, params);
	}

	@Override
	public void getPayListFromCache(Context c, OrderCallback cb) {
		// A missing or empty file, or the FloatLogoManager switch that disables the list cache, is
		// reported as failure code 0 with an empty message. Nothing is called when cb is null.
		String str = FileStore.readFile(c.getFilesDir().getAbsolutePath() + File.separator + "cz_cahce_list");
		if(cb != null) {
			if(TextUtils.isEmpty(str) || FloatLogoManager.getInstance().isPayListCacheDisabled()) {
				cb.onFailure(0, "");
			} else {
				cb.onSuccess(str);
			}
		}
	}

	@Override
	public void savePayListToCache(Context c, String content) {
		// Uses the same file path that getPayListFromCache reads.
		FileStore.writeFile(content, c.getFilesDir().getAbsolutePath() + File.separator + "cz_cahce_list");
	}

	@Override
	public void getPayListFromNet(Context c, OrderCallback cb) {
		
		// START is logged here. PayListCallback logs the matching SUCC or FAIL under the same
		// API_PAYTYPE sub-event.
		YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY, YDEventLog.EventSub.API_PAYTYPE, "",
				YDEventLog.EventStat.START, "");

		RequestParams param = new RequestParams();
		param.b("ivid", FnSdkBridge.getInstance().getInvokeId("pay"));
		PayDialogManager.addPayParams(c, param);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.a(5000);
		httpUtils.b(5000);
		httpUtils.a(100L);
		// Signing comes after ivid and the common pay params, and the signed request then replaces
		// param. sr goes on to PayListCallback so the reply can be decoded.
		SignedRequest sr = RequestSigner.signRequest(param, "service/pay/type");
		param = sr.request;
		String url = LoginManager.baseUrl + sr.path;


		httpUtils.send(HttpRequest.HttpMethod.GET, url, param, new PayListCallback(this, cb, sr, c));
	}

	@Override
	public void getBalance(Context c, int payType, OrderCallback cb) {
		// Unlike the other requests, the balance query is not signed. Its reply goes to
		// BalanceQueryCallback, which gets no SignedRequest.
		String url = LoginManager.baseUrl + "service/user/money";

		RequestParams param = new RequestParams();
		param.b("pay_type", String.valueOf(payType));
		param.b("ivid",  FnSdkBridge.getInstance().getInvokeId("pay"));

		PayDialogManager.addPayParams(c, param);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.a(100L);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, param, new BalanceQueryCallback(this, cb, c));
	}

	/**
	 * Builds the same signed order request as the asynchronous overload, with callback_info after
	 * the common pay params and before signing. It returns the request as a full URL instead of
	 * sending it.
	 */
	@Override
	public String createOrder(Context c, int paytype, int payMoney, String callbackInfo) {
		RequestParams params = new RequestParams();
		params.b("pay_money", String.valueOf(payMoney));
		params.b("pay_type", String.valueOf(paytype));
		params.b("sub_type", "");
		params.b("select_money", "1");
		params.b("ivid", FnSdkBridge.getInstance().getInvokeId("pay"));
		PayDialogManager.addPayParams(c, params);
		params.b("callback_info", callbackInfo);
		SignedRequest sr = RequestSigner.signRequest(params, "service/pay/order");
		String path = sr.path;
		params = sr.request;
		// Here QueryBuilder.buildQuery encodes the signed params into the URL itself, whereas the
		// other requests pass them to send separately.
		String url = LoginManager.baseUrl + path + "?" + QueryBuilder.buildQuery(params);
		
		Logger.log("sdk", "order url:\n" + url);

		url = BgpManager.replaceWithCachedHost(url);

		return url;
	}

	@Override
	public void createOrder(final Context c, int paytype,
			int payMoney, String callbackInfo, final OrderCallback callback) {
		// START is logged with the pay type. CreateOrderCallback reports the outcome and gets sr
		// for decoding.
		YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY,
				YDEventLog.EventSub.API_PAYORDER, "",
				YDEventLog.EventStat.START,
				YDEventLog.formatParam("payType", paytype + ""));

		RequestParams params = new RequestParams();
		params.b("pay_money", String.valueOf(payMoney));
		params.b("pay_type", String.valueOf(paytype));
		params.b("sub_type", "");
		params.b("select_money", "1");
		params.b("ivid", FnSdkBridge.getInstance().getInvokeId("pay"));
		PayDialogManager.addPayParams(c, params);
		params.b("callback_info", callbackInfo);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.a(100L);
		httpUtils.a(5000);
		httpUtils.b(5000);

		SignedRequest sr = RequestSigner.signRequest(params, "service/pay/order");
		String path = sr.path;
		params = sr.request;
		String url = LoginManager.baseUrl + path;
		// Prints the full URL with its query for debugging only. The request itself sends params
		// separately.
		Logger.print("========：" + url + "?" + QueryBuilder.buildQuery(params));

		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new CreateOrderCallback(this, callback, sr, c));
	}

	@Override
	public void queryOrderResult(Context c, String orderId, OrderCallback callback) {

		YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY,
				YDEventLog.EventSub.API_PAYRESULT, "",
				YDEventLog.EventStat.START,
				YDEventLog.formatParam("orderId", orderId));

		// String.valueOf turns a null orderId into the text null rather than failing.
		RequestParams params = new RequestParams();
		params.b("orderId", String.valueOf(orderId));
		params.b("ivid", FnSdkBridge.getInstance().getInvokeId("pay"));

		// The result query goes to LoginManager.orderQueryUrl without RequestSigner. For that
		// reason OrderResultCallback receives the orderId instead of a signature.
		String url = LoginManager.orderQueryUrl;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.a(100L);
		httpUtils.a(5000);
		httpUtils.b(5000);
		PayDialogManager.addPayParams(c, params);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new OrderResultCallback(this, callback, orderId, c));
	}

	@Override
	public void recordEvent(Context c, String event, String params) {
		// All pay events are filed under the pay3 category.
		EventManager.recordEvent(c, "pay3", event, params);
	}
	
	/**
	 * payWeb and payCard both ask for return_format json and report through PayOrderCallback: 200
	 * on success, 201 on any failure.
	 */
	@Override
	public void payWeb(Activity activity, int payType, int payMoney, String callbackInfo, PayResultCallback callback) {

		RequestParams params = new RequestParams();
		params.b("pay_money", String.valueOf(payMoney));
		params.b("pay_type", String.valueOf(payType));
		params.b("sub_type", "");
		params.b("select_money", "1");
		PayDialogManager.addPayParams(activity, params);
		params.b("callback_info", callbackInfo);
		params.b("return_format", "json");
		params.b("ivid", FnSdkBridge.getInstance().getInvokeId("pay"));

		SignedRequest sr = RequestSigner.signRequest(params, "service/pay/order");
		String path = sr.path;
		params = sr.request;
		String url = LoginManager.baseUrl + path;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.a(100L);
		httpUtils.a(5000);
		httpUtils.b(5000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new PayOrderCallback(activity, sr, callback));
	}

	@Override
	public void payCard(Activity activity, String cardType, String cardSubType, int payType, int money, String callbackInfo,
			PayResultCallback callback) {
		RequestParams params = new RequestParams();
		params.b("pay_money", String.valueOf(money));
		params.b("pay_type", String.valueOf(payType));
		// sub_type joins the two card values with a bar. For example, cardType A and cardSubType B
		// give A|B.
		params.b("sub_type", cardType+"|"+cardSubType);
		params.b("ivid", FnSdkBridge.getInstance().getInvokeId("pay"));
		// select_money is set to 500 only for pay types 28, 30 and 41. Any other type skips that
		// call.
		switch (payType) {
			case 28:
				params.b("select_money", String.valueOf("500"));
				break;
	
			case 30:
				params.b("select_money", String.valueOf("500"));
				break;

			case 41:
				params.b("select_money", String.valueOf("500"));
				break;
				
		}
		PayDialogManager.addPayParams(activity, params);
		params.b("callback_info", callbackInfo);
		params.b("return_format", "json");
		SignedRequest sr = RequestSigner.signRequest(params, "service/pay/order");
		String path = sr.path;
		params = sr.request;
		String url = LoginManager.baseUrl + path;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.a(100L);
		httpUtils.a(5000);
		httpUtils.b(5000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new PayOrderCallback(activity, sr, callback));
	}
	
	/**
	 * Shared base for the request callbacks: it logs the request URL on start and the raw reply on
	 * success. Subclasses call super.onSuccess first, so the raw text is logged before decoding.
	 * Each subclass supplies its own onFailure.
	 */
	abstract static class BaseRequestCallback extends RequestCallBack {

		@Override
		public void onStart() {
			super.onStart();
			Logger.log("", "req: \n" + getRequestUrl());
		}

		@Override
		public void onSuccess(ResponseInfo responseInfo) {
			Logger.log("", "req result PayModelImpl: \n" + (String) responseInfo.result);
		}
	}

	/**
	 * Turns the signed order reply into a PayResultCallback code: 200 for success, 201 for every
	 * failure.
	 */
	private static class PayOrderCallback extends BaseRequestCallback {

		private PayResultCallback callback;
		private SignedRequest sr;
		private Context context;

		public PayOrderCallback(Context context, SignedRequest sr, PayResultCallback callback) {
			// Keeps the application context, not the Activity. It is used only for error message
			// lookup.
			this.context = context.getApplicationContext();
			this.callback = callback;
			this.sr = sr;
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// A positive code from ErrorMessages.parseErrorCode swaps the fixed prefix plus raw
			// msg for the mapped message.
			if (callback != null) {
				String errMsg = "订单信息为空\n" + msg;
				int code = ErrorMessages.parseErrorCode(msg);
				if (code > 0) {
					errMsg = ErrorMessages.getErrorMessage(context, code);
				}

				callback.onPayResult(201, errMsg);
			}
		}

		@Override
		public void onSuccess(ResponseInfo responseInfo) {
			super.onSuccess(responseInfo);
			if (callback != null) {
				String data = RequestSigner.parseResponse((String) responseInfo.result, sr.signature).data;

				Logger.print("pay request callback ret：" + data);

				try {
					JSONObject result = new JSONObject(data);
					if (result.has("error_code")) {
						result.getString("error_code");
					}

					String error_msg = "";
					if (result.has("error_msg")) {
						error_msg = result.getString("error_msg");
					}

					// Both codes are required. A missing key makes getString throw, which the
					// catch reports as 201 with 订单结果错误1.
					String return_code = result.getString("return_code");
					String result_code = result.getString("result_code");
					// Example: return_code SUCCESS and result_code FAIL with an error_msg report
					// 201 with that error_msg. A return_code other than SUCCESS reports 201 with
					// 订单结果错误0, whatever result_code is.
					if (TextUtils.equals(return_code, "SUCCESS")) {
						if (TextUtils.equals(result_code, "SUCCESS")) {
							callback.onPayResult(200, "");
						} else {
							String defaultMsg = "支付失败";
							if (!TextUtils.isEmpty(error_msg)) {
								defaultMsg = error_msg;
							}
							callback.onPayResult(201, defaultMsg);
						}
					} else {
						callback.onPayResult(201, "订单结果错误0");
					}

				} catch (Exception e) {
					e.printStackTrace();
					callback.onPayResult(201, "订单结果错误1");
				}

			}

		}

	}
}
