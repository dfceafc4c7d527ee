package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.sdk.base.ifs.pay.IPayModel;
import com.welvaren.sdk.base.ifs.pay.PayModelImpl;

/**
 * Loads the pay list: from the server (service/pay/type), or from the copy kept on the device.
 */
class PayInfoLoader {

	private final Context context;
	private final IPayModel payModel = new PayModelImpl();
	private PayInfoCallback callback;

	PayInfoLoader(Context context) {
		this.context = context;
	}

	void load(PayInfoCallback cb) {
		callback = cb;
		cb.loader = this;
		cb.payModel = payModel;
		cb.context = context;
		payModel.getPayListFromNet(context, cb);
	}

	/** The device's copy, answered at once (none when the server config turns the copy off). */
	void loadCache(PayInfoCallback cb) {
		cb.context = context;
		payModel.getPayListFromCache(context, cb);
	}

	/** The answer of the running load is no longer wanted. */
	void cancel() {
		if (callback != null) {
			callback.cancelled = true;
		}
	}
}
