package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.base.ui.ProgressDialog;

/**
 * After the account was bound: shows the progress message for a moment, then goes on to pay.
 */
class BindCountdownTimer extends CountDownTimer {

	final ProgressDialog progressDialog;
	final Context context;
	final int amount;
	final String name;
	final String callbackInfo;
	final DialogInterface.OnDismissListener dismissListener;
	final WelvarenDialogListener dialogListener;

	BindCountdownTimer(long millisInFuture, long countDownInterval, ProgressDialog progressDialog, Context context,
			int amount, String name, String callbackInfo, DialogInterface.OnDismissListener dismissListener,
			WelvarenDialogListener dialogListener) {
		super(millisInFuture, countDownInterval);
		this.progressDialog = progressDialog;
		this.context = context;
		this.amount = amount;
		this.name = name;
		this.callbackInfo = callbackInfo;
		this.dismissListener = dismissListener;
		this.dialogListener = dialogListener;
		progressDialog.show();
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		PayDialogManager.validateAndPay(context, amount, name, callbackInfo, dismissListener, dialogListener);
	}
}
