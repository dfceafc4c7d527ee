package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.ifs.pay.PayResultImpl;

/**
 * Tells the game's pay listener how the payment of the pay dialog ended.
 */
class DefaultContentEvents implements PayContent.ContentEventListener {

	private final PayResultImpl result = new PayResultImpl();

	@Override
	public void onPaySuccess() {
		result.onPaySuccess();
	}

	@Override
	public void onPayFailure(int code, String msg) {
		result.onPayFailure(code, msg);
	}

	@Override
	public void onPayCancel() {
		result.onPayCancel();
	}
}
