package com.welvaren.sdk.pay;

/**
 * The player came back from the pay app: the listener hears 200 with the order id (whether it was
 * paid is for the order query to tell), then the payment is released.
 */
class FinishRunnable implements Runnable {

	final PayH5 owner;

	FinishRunnable(PayH5 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.onPayResult(200, owner.orderId);
		}
		owner.releaseAll();
	}
}
