package com.welvaren.sdk.base.pay2;

import android.content.DialogInterface;

/**
 * "重新获取" after the pay list failed: loads it again.
 */
class RetryListener implements DialogInterface.OnClickListener {

	final PayListFetchCallback callback;

	RetryListener(PayListFetchCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		callback.payContent.load(callback.payContent.payRequest);
	}
}
