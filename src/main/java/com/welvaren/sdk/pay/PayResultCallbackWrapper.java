package com.welvaren.sdk.pay;

/**
 * Forwards a result to the wrapped listener; a missing listener hears nothing.
 */
class PayResultCallbackWrapper implements PayResultListener {

	private final PayResultListener listener;

	PayResultCallbackWrapper(PayResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPayResult(int code, CharSequence msg) {
		if (listener != null) {
			listener.onPayResult(code, msg);
		}
	}
}
