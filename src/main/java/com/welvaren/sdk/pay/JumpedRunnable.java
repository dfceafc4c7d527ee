package com.welvaren.sdk.pay;

/**
 * The pay app was opened: the hidden page and the timeout are no longer needed, the listener stays
 * for the result.
 */
class JumpedRunnable implements Runnable {

	final PayH5 owner;

	JumpedRunnable(PayH5 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.release();
	}
}
