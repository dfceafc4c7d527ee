package com.welvaren.sdk.pay;

/**
 * Hears how one payment ended: 200 paid (msg may carry the order id), 201 failed, 202 cancelled,
 * 203 the result is still being confirmed, 204 the pay module is too old; msg is shown to the user.
 */
public interface PayResultListener {

	void onPayResult(int code, CharSequence msg);
}
