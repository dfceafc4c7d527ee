/*
 * Relays message code 1 to the owning UnionPay, passing the message's string payload as the pay
 * result, and ignores every other code.
 */
package com.welvaren.sdk.pay;

import android.os.Handler;
import android.os.Message;

class PayResultHandler2 extends Handler{
	
	final UnionPay owner;
	
	PayResultHandler2(UnionPay owner){
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		case 1:
			String data = (String) msg.obj;
			owner.handleResult(owner.context, data);
			break;
		}
	}
}
