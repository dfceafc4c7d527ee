package com.welvaren.sdk.base.ifs.pay;

/**
 * The answer of one pay request (pay list, balance, order, order result): the reply text, or a
 * code and a message for the user.
 */
public interface OrderCallback {

	void onSuccess(String result);

	void onFailure(int code, String msg);
}
