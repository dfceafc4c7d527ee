package com.welvaren.sdk.pay;

/**
 * Forwards a result to the wrapped callback; a missing callback hears nothing.
 */
class PayCallbackWrapper implements PayCallback {

	private final PayCallback callback;

	PayCallbackWrapper(PayCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onPayResult(int code, CharSequence msg) {
		if (callback != null) {
			callback.onPayResult(code, msg);
		}
	}
}
