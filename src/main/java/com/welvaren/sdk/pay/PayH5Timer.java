/*
 * Fires a timeout after the time PayH5 gives it and reports it through reportError, which stays
 * silent once an app was launched; ticks do nothing.
 */
package com.welvaren.sdk.pay;

import android.os.CountDownTimer;

class PayH5Timer extends CountDownTimer {
	// CountDownTimer(long millisInFuture, long countDownInterval)

	final PayH5 payH5;

	PayH5Timer(PayH5 payH5, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.payH5 = payH5;
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		payH5.reportError("打开微信App超时");
	}

}
