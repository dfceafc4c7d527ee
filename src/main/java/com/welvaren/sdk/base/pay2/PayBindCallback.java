/*
 * Receives the result of the binding check started in showPayChecked and picks the next step.
 * Results 1 or -1 start account binding with a PayBindListener wrapping this object, and 0 goes
 * straight to validateAndPay with the stored pay arguments. Any other value does nothing, and a
 * failed check only shows a short toast.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.account.bind.BindManager;
import com.welvaren.sdk.support.callback.ResultListener;

final class PayBindCallback implements ResultListener {

	final DialogInterface.OnDismissListener dismissListener;
	final WelvarenDialogListener dialogListener;
	final int amount;
	final String name;
	final String callbackInfo;
	final Context context;

	PayBindCallback(Context context, int amount, String name,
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

	public void onBindResult(Integer integer) {
		Logger.log("pay", (new StringBuilder("payBind result: ")).append(integer)
				.toString());
		if (integer.intValue() == 1 || integer.intValue() == -1) {
			// PayBindListener receives this object, so the stored context and pay arguments stay
			// reachable after binding.
			BindManager.getInstance().startBind(context, new PayBindListener(this));
		} else if (integer.intValue() == 0)
			PayDialogManager.validateAndPay(context, amount, name, callbackInfo, dismissListener, dialogListener);
	}

	@Override
	public void onResult(Object result) {
		onBindResult((Integer) result);
	}

	@Override
	public void onError(String message) {
		Toast.makeText(context, "充值配置获取失败2，请在网络良好环境下重试。", Toast.LENGTH_SHORT).show();
	}
}
