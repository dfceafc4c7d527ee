package com.welvaren.sdk.base.pay2;

import android.widget.Toast;

import com.welvaren.sdk.support.callback.ResultListener;

/**
 * The result of binding the senseless account before paying: once bound, the payment goes on.
 */
class PayBindListener implements ResultListener {

	final PayBindCallback owner;

	PayBindListener(PayBindCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	/** The bind page reports only a bound account (with no result object). */
	@Override
	public void onResult(Object result) {
		PayDialogManager.showBindThenPay(owner.context, owner.amount, owner.name, owner.callbackInfo,
				owner.dismissListener, owner.dialogListener);
	}

	@Override
	public void onError(String msg) {
		Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
	}
}
