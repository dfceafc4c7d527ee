/*
 * Gates a payment on the result of a real-name check: it holds the payment arguments until the
 * check reports back, then either opens payment through PayDialogManager.startPay or logs a
 * refused-payment event. Only the age-restriction state blocks payment; every other state, and a
 * check error, let payment go ahead.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.ui.ResultCallback;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.ydlog.YDEventLog;

final class RealNameCallback implements ResultCallback {

	RealNameCallback(Context context, int amount, String name,
			String callbackInfo, DialogInterface.OnDismissListener dismissListener,
			WelvarenDialogListener dialogListener) {
		this.context = context;
		this.amount = amount;
		this.name = name;
		this.callbackInfo = callbackInfo;
		this.dismissListener = dismissListener;
		this.dialogListener = dialogListener;
	}

	@Override
	public void onStart() {
	}

	/**
	 * state must be non-null, since unboxing null throws a NullPointerException.
	 */
	public void onRealNameResult(Integer state) {
		if (state.intValue() == RealNameManager.STATE_ALLOW_PAY) {
			PayDialogManager.startPay(context, amount, name, callbackInfo,
					dismissListener, dialogListener);
		} else if (state.intValue() == RealNameManager.STATE_AGE_NOT_ALLOW_PAY) {
			// Blocked case: no payment starts, and the listeners passed in are not called here.
			Logger.print("实名制，不允许充值");
			YDEventLog
					.getInstance()
					.logEvent(
							com.welvaren.sdk.base.ydlog.YDEventLog.Event.SY_PAY,
							com.welvaren.sdk.base.ydlog.YDEventLog.EventSub.PAY,
							"",
							com.welvaren.sdk.base.ydlog.YDEventLog.EventStat.FAIL,
							YDEventLog.formatParam("msg", "实名制限制，不允许充值"));
		} else {
			// Any state other than the two named ones is treated like an allowed payment.
			PayDialogManager.startPay(context, amount, name, callbackInfo,
					dismissListener, dialogListener);
		}
	}

	@Override
	public void onResult(Object result) {
		// result must be an Integer, or the cast throws a ClassCastException.
		onRealNameResult((Integer) result);
	}

	@Override
	public void onError(String msg) {
		// A failed check does not block payment.
		Logger.print("网络问题，可以充值");
		PayDialogManager.startPay(context, amount, name, callbackInfo,
				dismissListener, dialogListener);
	}

	final Context context;
	final int amount;
	final String name;
	final String callbackInfo;
	final DialogInterface.OnDismissListener dismissListener;
	final WelvarenDialogListener dialogListener;
}
