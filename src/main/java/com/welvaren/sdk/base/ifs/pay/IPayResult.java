package com.welvaren.sdk.base.ifs.pay;

/**
 * How a payment ended, for the game's pay listener.
 */
public interface IPayResult {

	void onPayCancel();

	void onPayFailure(int retCode, String errMsg);

	void onPaySuccess();
}
