/*
 * Runs the pay flow from one set of static fields, so only one pay dialog exists at a time.
 * showPay may first check account binding, then validateAndPay hands the pay arguments to a
 * real-name check through RealNameCallback. startPay either opens a separate SDK activity, when
 * the pay type is "1" and the "cz" plugin is loaded, or builds the dialog, a DefaultPayContent and
 * a PayRequest and starts loading. dismissAll tears down the dialog, content, request and dismiss
 * listener together, and showDialog calls it first; dialogListener survives it until
 * clearDialogListener runs.
 */
package com.welvaren.sdk.base.pay2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.SdkHandleActivity;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.sdk.base.plugin.PluginManager;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.ProgressDialog;
import com.welvaren.sdk.base.update.MessageDialog;
import com.welvaren.sdk.base.ydlog.YDEventLog;
import com.welvaren.sdk.pay.PayH5;
import com.welvaren.sdk.pay.PayRequest;
import com.welvaren.sdk.pay.PayResultHandler;
import com.welvaren.sdk.pay.QQWalletPay;
import com.welvaren.sdk.support.account.RealNameHelper;

import java.lang.reflect.Field;

public class PayDialogManager {
	public static WelvarenDialogListener getDialogListener() {
		return dialogListener;
	}

	/**
	 * Passes activity results straight on to PayResultHandler and touches no state here.
	 */
	public static void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		PayResultHandler.onActivityResult(requestCode, resultCode, intent);
	}

	public static void loadPayOptions(Context context) {
		// Each call uses a fresh PayInfoLoader, whose result goes to a new PayInfoCallback.
		PayInfoLoader payinfoloader = new PayInfoLoader(context);
		payinfoloader.load(new PayInfoCallback());
	}

	public static void showPay(Context context, int money,
			String productName, String callbackInfo,
			android.content.DialogInterface.OnDismissListener ondismisslistener, WelvarenDialogListener ssjjsydialoglistener) {
		// Goes through the binding check in showPayChecked rather than straight to validateAndPay.
		showPayChecked(context, money, productName, callbackInfo, ondismisslistener,
				ssjjsydialoglistener);
	}

	public static void addPayParams(Context context,
			com.welvaren.xutils.http.RequestParams xutilsrequestparams) {
		// getUserInfo() must return a non-null user here for the token to be read; the reflected
		// SDK version and the pay type follow, then the request manager appends its common params.
		xutilsrequestparams.b("oauth_token",
				LoginManager.getInstance().getUserInfo().oauthToken);
		xutilsrequestparams.b("sdkVersion_real",
				getSdkVersion());
		xutilsrequestparams.b("sdkpay_type",
				WelvarenSDK.getPayType());
		RequestManager.getInstance(context).appendCommonParams(xutilsrequestparams);
	}

	private static boolean showDialog(Context context, int money,
			String callbackInfo,
			android.content.DialogInterface.OnDismissListener ondismisslistener) {
		// Closing any earlier dialog first keeps one pay dialog at a time; it also nulls
		// dismissListener, which is why the new listener is stored only after this call.
		dismissAll();
		dismissListener = ondismisslistener;
		createDialog(context);
		payContent = new DefaultPayContent(context);
		payContent.setContentEventListener(contentEvents);
		dialog.setContentView(payContent.getView());
		// A Dialog keeps a single dismiss listener, so this replaces the DialogDismissListener set
		// in createDialog with the caller's, which may be null.
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
		PayRequest payrequest = new PayRequest();
		// Clamps the amount into 0..9999: -5 becomes 0, 12000 becomes 9999, and 648 stays 648.
		if (money < 0)
			money = 0;
		payrequest.money = money <= 9999 ? money : 9999;
		payrequest.callbackInfo = callbackInfo;
		payRequest = payrequest;
		payContent.load(payrequest);
		EventManager.recordEvent(context, "pay", "pay_show", "");
		return true;
	}

	/** True when the pay dialog covers the whole screen (its window is full screen). */
	static boolean isFullScreen() {
		return dialog != null && dialog.getWindow() != null
				&& (dialog.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	/** The parameters of a pay request: the player's token, the SDK's versions and the common ones. */
	static void appendCommonParams(Context context, com.welvaren.xutils.http.RequestParams params) {
		addPayParams(context, params);
	}

	public static void clearDialogListener() {
		dialogListener = null;
	}

	private static void createDialog(Context context) {
		// Cancelling goes to DialogCancelListener, and passing 0 turns off window animations.
		dialog = DialogFactory.createDialog(context, new DialogCancelListener());
		dialog.getWindow().setWindowAnimations(0);
		dialog.setCancelable(true);
		dialog.setOnDismissListener(new DialogDismissListener());
	}

	public static void addLoginParams(Context context,
			com.welvaren.xutils.http.RequestParams xutilsrequestparams) {
		// Like addPayParams, but with only the token plus the request manager's login params.
		xutilsrequestparams.b("oauth_token",
				LoginManager.getInstance().getUserInfo().oauthToken);
		RequestManager.getInstance(context).appendLoginParams(xutilsrequestparams);
	}

	public static boolean startPay(Context context, int money,
			String productName, String callbackInfo,
			android.content.DialogInterface.OnDismissListener ondismisslistener, WelvarenDialogListener ssjjsydialoglistener) {
		boolean flag = true;
		// Pay type "1" with the "cz" plugin loaded sends the payment to a separate SDK activity;
		// every other case uses the in-process dialog.
		if (TextUtils.equals("1", WelvarenSDK.getPayType()))
			if (PluginManager.getInstance().getPlugin("cz") != null) {
				// The activity path rejects amounts below 1. It shows a toast, reports a
				// WelvarenException to the listener if one was given, logs a failed pay event and
				// returns false without storing dialogListener.
				if (money < 1) {
					String message = (new StringBuilder(
							"充值金额不能小于1， 当前金额为:")).append(money).toString();
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					if (ssjjsydialoglistener != null) {
						WelvarenException ssjjsyexception = new WelvarenException(
								message);
						ssjjsydialoglistener.onWelvarenException(ssjjsyexception);
					}
					YDEventLog.getInstance().logEvent(
							com.welvaren.sdk.base.ydlog.YDEventLog.Event.SY_PAY,
							com.welvaren.sdk.base.ydlog.YDEventLog.EventSub.PAY,
							"",
							com.welvaren.sdk.base.ydlog.YDEventLog.EventStat.FAIL,
							YDEventLog.formatParam("msg", message));
					return false;
				} else {
					dialogListener = ssjjsydialoglistener;
					// Amount, callbackInfo and product name travel as intent extras named money,
					// callbackInfo and name; the dialog path has no lower bound here and leaves
					// clamping to showDialog.
					Intent intent = new Intent();
					intent.putExtra("money", money);
					intent.putExtra("callbackInfo", callbackInfo);
					intent.putExtra("name", productName);
					SdkHandleActivity.openSdkActivity(context, intent,
							"openPayActivity");
					return flag;
				}
			} else {
				dialogListener = ssjjsydialoglistener;
				flag = showDialog(context, money, callbackInfo, ondismisslistener);
			}
		else {
			dialogListener = ssjjsydialoglistener;
			flag = showDialog(context, money, callbackInfo, ondismisslistener);
		}
		// Only the under-1 rejection returns false, since showDialog always returns true.
		return flag;
	}

	public static void dismissAll() {
		// Dismisses only if showing but drops the reference either way, so a repeat call finds
		// nothing to close.
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
			dialog = null;
		}
		if (payContent != null) {
			// The content is destroyed before the request and dismiss listener are cleared;
			// dialogListener is kept.
			payContent.destroy();
			payContent = null;
		}
		payRequest = null;
		dismissListener = null;
	}

	public static boolean isPaymentShowing() {
		// False once dismissAll has cleared the content; otherwise the content's own showing
		// state.
		if (payContent != null)
			return payContent.isShowing();
		return false;
	}

	public static void release() {
		// Releases the content without clearing payContent, then releases the two payment helpers
		// whether or not a dialog exists.
		if (payContent != null)
			payContent.release();
		QQWalletPay.release();
		PayH5.releaseCurrent();
	}

	private static void showPayChecked(Context context, int money,
			String productName, String callbackInfo,
			android.content.DialogInterface.OnDismissListener ondismisslistener, WelvarenDialogListener ssjjsydialoglistener) {
		// In senseless mode the binding check runs first and PayBindCallback decides between
		// binding and validateAndPay; otherwise validateAndPay runs at once.
		if (WelvarenSDK.isSenseless())
			RealNameHelper.getInstance().checkBind(context,
					new PayBindCallback(context, money, productName, callbackInfo, ondismisslistener,
							ssjjsydialoglistener));
		else
			validateAndPay(context, money, productName, callbackInfo, ondismisslistener,
					ssjjsydialoglistener);
	}

	static void showBindThenPay(Context context, int money,
			String productName, String callbackInfo,
			android.content.DialogInterface.OnDismissListener ondismisslistener, WelvarenDialogListener ssjjsydialoglistener) {
		// Prepares a progress dialog with a bind-success message and hands it, with every pay
		// argument, to a BindCountdownTimer of 2000 ms with 1000 ms ticks.
		ProgressDialog progressdialog = new ProgressDialog(context);
		progressdialog.setMessage("绑定账号成功，正在为您打开充值..");
		new BindCountdownTimer(
				2000L,
				1000L, progressdialog, context, money, productName, callbackInfo, ondismisslistener, ssjjsydialoglistener).start();
	}

	static void validateAndPay(Context context, int money,
			String productName, String callbackInfo,
			android.content.DialogInterface.OnDismissListener ondismisslistener, WelvarenDialogListener ssjjsydialoglistener) {
		try {
			Integer.valueOf(money).intValue();
		} catch (Exception exception) {
			String message = (new StringBuilder(
					"充值金额转化错误， 当前金额为:")).append(money).toString();
			ssjjsydialoglistener.onWelvarenException(new WelvarenException(message));
		}
		// Every pay argument goes to RealNameCallback, which receives the outcome of the real-name
		// check for this amount.
		com.welvaren.sdk.base.login.realname.RealNameHelper
				.checkPayRealName2(money, new RealNameCallback(context, money,
						productName, callbackInfo, ondismisslistener, ssjjsydialoglistener));
	}

	private static String getSdkVersion() {
		// Reads the static VERSION field by reflection and keeps the hard-coded fallback if the
		// class or field is absent or unreadable.
		String version = "3.7.15.0";
		try {
			Class class1 = Class.forName("com.welvaren.net.Welvaren");
			Field field = class1.getDeclaredField("VERSION");
			version = (String) field.get(null);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return version;
	}

	static void confirmExit() {
		// The pay dialog must exist, because its context builds the ExitConfirmDialog; the texts
		// set a title, a message and two button labels.
		MessageDialog messagedialog = new ExitConfirmDialog(dialog.getContext());
		messagedialog.setTexts("退出充值", "充值未完成，您确定退出充值吗？ ", "继续充值",
				"退出充值");
		messagedialog.show();
	}

	/**
	 * Shared state for the single pay dialog; dismissAll resets all of it except dialogListener
	 * and contentEvents.
	 */
	static Dialog dialog;
	static PayContent payContent;
	private static PayRequest payRequest = null;
	private static DialogInterface.OnDismissListener dismissListener = null;
	private static WelvarenDialogListener dialogListener = null;
	private static PayContent.ContentEventListener contentEvents;

	static {
		dialog = null;
		payContent = null;
		// One DefaultContentEvents instance is shared by every content created in showDialog.
		contentEvents = new DefaultContentEvents();
	}
}
