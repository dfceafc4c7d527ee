package com.welvaren.sdk.base.pay2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lanvelor.common.realname.ui.ResultCallback;
import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.common.utils.tool.dialog.DialogUtils;
import com.welvaren.sdk.QueryBuilder;
import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.ifs.pay.IPayModel;
import com.welvaren.sdk.base.ifs.pay.IPaySDK;
import com.welvaren.sdk.base.ifs.pay.PayModelImpl;
import com.welvaren.sdk.base.ifs.pay.PaySDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.realname.RealNameHelper;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.pay.PayCallback;
import com.welvaren.sdk.pay.PayOptionStore;
import com.welvaren.sdk.pay.PayResultListener;

import org.json.JSONObject;

import java.util.List;

/**
 * The pay dialog's logic: the chosen amount and channel go through the real-name check, the order
 * is created on the server (service/pay/order) and handed to the channel, and the channel's result
 * is checked with the server (order query) before the game hears it.
 */
public class PayController {

	static final String TAG = "pay2";

	/** What the controller asks of the dialog's view. */
	public interface PayViewListener {
		void onHideLoading();

		void onShowLoading(String msg);

		void onShowToast(String msg, int duration);

		void onShowAlert(String title, String msg);

		void onPayListUpdated(List list, boolean select);

		void onRefresh();

		void onTipChanged(String tip);

		void onFinish();

		void onCancel();
	}

	/** A tappable text of the dialog: a link to open, or a message to show whole. */
	public static class PayItemTag {
		public String url;
		public String message;
		public String title;
	}

	/** What the pay form hands on with each payment. */
	static class ExtConfig {
		String extInfo = "";
	}

	/** The answer of an order request: the order text, or a code and a message. */
	abstract class OrderCallback {
		abstract void onFail(int code, String msg);

		abstract void onSuccess(Object result);
	}

	/** One payment as the pay form asks for it. */
	class PayRequest {
		String channelId;
		String callbackInfo;
		String extInfo;
		String itemIndex;
		String money;
		String rawCallbackInfo;
	}

	/**
	 * The channel's result: 200 goes to the order query, 202 cancelled, 203 in confirmation (the
	 * order query decides), anything else failed.
	 */
	class PayResultCallback implements PayCallback, PayResultListener, com.welvaren.sdk.base.ifs.pay.PayResultCallback {
		final String orderInfo;

		PayResultCallback(String orderInfo) {
			this.orderInfo = orderInfo;
		}

		@Override
		public void onPayResult(int code, CharSequence msg) {
			String text = msg == null ? "" : msg.toString();
			Logger.debug(TAG, "pay result " + code + " " + text);
			hideLoading();
			if (code == 200 || code == 203) {
				String orderId = ((PayModelImpl) payModel).parseOrderId(orderInfo);
				onPayOK(TextUtils.isEmpty(orderId) ? text : orderId, null);
			} else if (code == 202) {
				viewListener.onShowToast(TextUtils.isEmpty(text) ? "支付已取消" : text, Toast.LENGTH_SHORT);
				content.getEvents().onPayCancel();
			} else {
				if (code == 204) {
					viewListener.onShowAlert("提示", text);
				} else {
					viewListener.onShowToast(TextUtils.isEmpty(text) ? "支付失败" : text, Toast.LENGTH_LONG);
				}
				content.getEvents().onPayFailure(code, TextUtils.isEmpty(text) ? "支付失败" : text);
			}
		}
	}

	private final PayContent content;
	private final PayViewListener viewListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			hideLoading();
		}
	};
	final IPayModel payModel = new PayModelImpl();
	final IPaySDK paySDK = new PaySDK();
	final PayFormListener formListener = new PayFormListener(this);
	final ExtConfig payConfig = new ExtConfig();
	List payItems;
	PayChannel.AmountPanel moneyView;
	OrderCallback orderTask;
	AsyncTask smsQueryTask;
	View contentView;
	PayChannel form;
	RepairManager.RepairInfo repairInfo;

	PayController(PayContent content) {
		this.content = content;
		viewListener = new PayContentListener(content);
		contentView = content.getView();
	}

	Context getContext() {
		return content.getContext();
	}

	void hideLoading() {
		handler.removeCallbacks(hideTask);
		viewListener.onHideLoading();
	}

	void showLoading(String msg) {
		handler.removeCallbacks(hideTask);
		viewListener.onShowLoading(msg);
	}

	/** A loading message that goes away on its own after ms. */
	void showTimedLoading(String msg, int ms) {
		showLoading(msg);
		handler.postDelayed(hideTask, ms);
	}

	void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && contentView != null) {
			imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
		}
	}

	/** An order text a channel can pay with. */
	boolean isOrderValid(String order) {
		return StringUtils.isValid(order);
	}

	/** The pay form now shown; its preset amounts are the ladder the typed money climbs. */
	void attach(PayChannel payForm) {
		form = payForm;
		payForm.setFormCallback(formListener);
		payForm.setListeners(new ManualEditListener(this), new TagClickListener(this));
		moneyView = payForm.amountPanel;
		payItems = payForm.amountPanel.getItems();
	}

	/** The dialog opened: look for a repair package of the game. */
	void start() {
		RepairManager.getInstance().checkRepairPackage(getContext(), new PayCallbackAdapter(this));
	}

	void release() {
		handler.removeCallbacks(hideTask);
		RepairManager.getInstance().cancelCheck();
		if (smsQueryTask != null && !smsQueryTask.isCancelled()) {
			smsQueryTask.cancel(true);
		}
		smsQueryTask = null;
		orderTask = null;
	}

	/** The pay button: pays the money with the form's channel (or only takes the money). */
	void submitMoney(int money, boolean submitMoney) {
		if (form == null) {
			return;
		}
		if (submitMoney) {
			form.submit(money);
		} else {
			form.setMoney(money);
		}
	}

	void submitManualEdit(ManualEditPanel.ManualEditData data) {
		if (form != null) {
			form.setMoney(data.money);
		}
	}

	/** A payment the form asked for: the real-name check for its amount comes first. */
	void requestPay(final PayChannel payForm, final PayRequest request) {
		final RealNameCheckCallback check = new RealNameCheckCallback(this, payForm, request);
		int money = 0;
		try {
			money = Integer.parseInt(request.money);
		} catch (NumberFormatException e) {
			Logger.debug(TAG, "bad money " + request.money);
		}
		check.onCheckStart();
		RealNameHelper.checkPayRealName2(money, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				check.onResult(result);
			}

			@Override
			public void onError(String msg) {
				check.onError(msg);
			}
		});
	}

	/** Creates the order for the request's channel and hands it to that channel. */
	void startPay(PayChannel payForm, PayRequest request) {
		String channel = request.channelId;
		String name = PayOptionStore.getPayName(channel);
		long startTime = System.currentTimeMillis();
		EventManager.recordEvent(getContext(), "pay", "c_start_pay_" + name, request.money);
		PayChannelInfo info = PayOptionStore.findChannel(PayOptionStore.getChannels(), channel);
		if ("520".equals(channel)) {
			requestOrder(request, new AliPayOrderCallback(this, name, startTime));
		} else if ("87".equals(channel)) {
			requestOrder(request, new WeChatOrderCallback(this, name, startTime));
		} else if ("70".equals(channel)) {
			requestOrder(request, new WeChatH5OrderCallback(this, request, name, startTime));
		} else if ("101".equals(channel)) {
			requestOrder(request, new QqWalletOrderCallback(this, request, name, startTime));
		} else if ("81".equals(channel) || "86".equals(channel)) {
			requestOrder(request, new UnionPayOrderCallback(this, name, startTime));
		} else if ("32".equals(channel) || "33".equals(channel) || "34".equals(channel)) {
			confirmSms(request, name);
		} else if (info != null && !TextUtils.isEmpty(info.qrcodeUrl)) {
			paySDK.openQrCodePay(toInt(channel), info.qrcodeUrl, toInt(request.money), request.callbackInfo,
					new PayResultCallback(""));
		} else {
			// every other channel pays on the server's web pay page for the order
			String url = payModel.createOrder(getContext(), toInt(channel), toInt(request.money), request.callbackInfo);
			showTimedLoading("正在加载...", 1500);
			paySDK.openPayWeb(url, info == null || TextUtils.isEmpty(info.name) ? "充值" : info.name, true,
					new PayResultCallback(""));
		}
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Sends the order request; the channel's callback hears its answer. */
	void requestOrder(PayRequest request, final OrderCallback callback) {
		showLoading("正在生成订单...");
		orderTask = callback;
		payModel.createOrder(getContext(), toInt(request.channelId), toInt(request.money), request.callbackInfo,
				new com.welvaren.sdk.base.ifs.pay.OrderCallback() {
					@Override
					public void onSuccess(String result) {
						if (orderTask == callback) {
							orderTask = null;
						}
						callback.onSuccess(result);
					}

					@Override
					public void onFailure(int code, String msg) {
						if (orderTask == callback) {
							orderTask = null;
						}
						callback.onFail(code, msg);
					}
				});
	}

	/** SMS pay costs phone credit: the player confirms first. */
	private void confirmSms(PayRequest request, String tag) {
		Context context = getContext();
		EventManager.recordEvent(context, "pay", "s_" + tag + "_cf_dlg", "");
		AlertDialog.Builder builder = DialogUtils.createBuilder(context);
		builder.setTitle("短信充值");
		builder.setMessage("将发送短信充值" + request.money + "元，费用由运营商从话费中扣除，确定充值吗？");
		builder.setPositiveButton("确定", new ConfirmDialogListener(this, context, tag, request));
		builder.setNegativeButton("取消", new DismissDialogListener(this, context, tag));
		builder.show();
	}

	/** The player confirmed the SMS payment: the order, then the SMS, then the wait for the result. */
	void confirmPay(PayRequest request) {
		smsQueryTask = new SmsQueryTask(request);
		requestOrder(request, new SmsOrderCallback(this, request, PayOptionStore.getPayName(request.channelId)));
	}

	void handleOrderFailure(PayRequest request, String orderId, int code) {
		hideLoading();
		String msg;
		if (code == 3) {
			msg = "短信发送失败，请稍后重试";
		} else if (code == 2) {
			msg = "生成订单失败，请稍后重试";
		} else {
			msg = "未查询到充值结果，如已扣费请稍后在充值记录中查看";
		}
		Logger.debug(TAG, "order " + orderId + " failed: " + code);
		viewListener.onShowAlert("充值失败", msg);
		content.getEvents().onPayFailure(code, msg);
	}

	/** The channel says it was paid: the server's order result decides. */
	void onPayOK(final String orderId, String channelId) {
		showLoading("正在查询充值结果...");
		payModel.queryOrderResult(getContext(), orderId, new com.welvaren.sdk.base.ifs.pay.OrderCallback() {
			@Override
			public void onSuccess(String result) {
				onOrderPaid();
			}

			@Override
			public void onFailure(int code, String msg) {
				hideLoading();
				String text = "充值未完成，如已支付请稍后在充值记录中查看。";
				viewListener.onShowAlert("充值结果", text);
				content.getEvents().onPayFailure(code, text);
			}
		});
	}

	private void onOrderPaid() {
		hideLoading();
		viewListener.onShowToast("充值成功", Toast.LENGTH_SHORT);
		content.getEvents().onPaySuccess();
		viewListener.onFinish();
	}

	void handleRepairInfo(RepairManager.RepairInfo info) {
		repairInfo = info;
		viewListener.onTipChanged("发现游戏修复包" + (TextUtils.isEmpty(info.size) ? "" : "（" + info.size + "）") + "，点此更新");
	}

	void onRepairFailed() {
		repairInfo = null;
		viewListener.onTipChanged("");
	}

	/** The header's tip: downloads the repair package (warning first on mobile data). */
	void onTipClick() {
		if (repairInfo != null && repairInfo.isValid()) {
			RepairManager.getInstance().downloadWithDataWarning(getContext(), repairInfo.getPackageUrl());
		}
	}

	void openWebPage(String url, String title) {
		paySDK.openPayWeb(url, title, false, null);
	}

	/** Waits for the SMS payment to reach the server (the order result), a few times. */
	class SmsQueryTask extends AsyncTask<String, Void, Boolean> {
		final PayRequest request;
		String orderId = "";

		SmsQueryTask(PayRequest request) {
			this.request = request;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			orderId = params[0];
			RequestParams query = new RequestParams();
			query.put("orderId", orderId);
			LoginManager.UserInfo user = LoginManager.getInstance().getUserInfo();
			query.put("oauth_token", user == null ? "" : user.oauthToken);
			RequestManager.getInstance(getContext()).addCommonParams(query);
			for (int i = 0; i < 8 && !isCancelled(); i++) {
				try {
					Thread.sleep(i == 0 ? 3000 : 1500);
					String body = QueryBuilder.request(getContext(), LoginManager.orderQueryUrl, "GET", query, null);
					if (new JSONObject(body).optInt("code") == 10000) {
						return Boolean.TRUE;
					}
				} catch (InterruptedException e) {
					break;
				} catch (Exception e) {
					Logger.debug(TAG, "sms order query: " + e);
				}
			}
			return Boolean.FALSE;
		}

		@Override
		protected void onPostExecute(Boolean paid) {
			if (smsQueryTask == this) {
				smsQueryTask = null;
			}
			if (paid.booleanValue()) {
				onOrderPaid();
			} else {
				handleOrderFailure(request, orderId, 4);
			}
		}
	}
}
