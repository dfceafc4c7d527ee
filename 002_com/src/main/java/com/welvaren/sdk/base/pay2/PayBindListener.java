package com.welvaren.sdk.base.pay2;

import android.widget.Toast;

import com.welvaren.sdk.support.callback.ResultListener;

/**
 * The result of binding the senseless account before paying: bound (true) goes on to pay.
 */
class PayBindListener implements ResultListener {

	final PayBindCallback owner;

	PayBindListener(PayBindCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(Object result) {
		if (Boolean.TRUE.equals(result)) {
			PayDialogManager.showBindThenPay(owner.context, owner.amount, owner.name, owner.callbackInfo,
					owner.dismissListener, owner.dialogListener);
		}
	}

	@Override
	public void onError(String msg) {
		Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
	}
}
