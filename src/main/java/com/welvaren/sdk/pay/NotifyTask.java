package com.welvaren.sdk.pay;

/**
 * The player came back from QQ: the callback hears 200 with the order id (the order query tells
 * whether it was paid), then the payment is cleared.
 */
class NotifyTask implements Runnable {

	final QQWalletPay owner;

	NotifyTask(QQWalletPay owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.callback != null) {
			owner.callback.onPayResult(200, owner.orderId);
		}
		owner.clear();
	}
}
