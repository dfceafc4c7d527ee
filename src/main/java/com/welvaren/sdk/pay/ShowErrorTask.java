package com.welvaren.sdk.pay;

/**
 * Reports a failed H5 payment (201) and releases everything the payment held.
 */
class ShowErrorTask implements Runnable {

	final PayH5 owner;
	final String msg;

	ShowErrorTask(PayH5 owner, String msg) {
		this.owner = owner;
		this.msg = msg;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.onPayResult(201, msg);
		}
		owner.releaseAll();
	}
}
