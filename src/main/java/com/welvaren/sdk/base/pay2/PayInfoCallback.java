package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.sdk.base.ifs.pay.IPayModel;
import com.welvaren.sdk.base.ifs.pay.OrderCallback;
import com.welvaren.sdk.pay.PayOptionStore;

import java.util.ArrayList;

/**
 * A pay list arrived: its channels become the known pay options, a list from the server is also
 * kept on the device, and the listener (if any) hears the channels.
 */
class PayInfoCallback implements OrderCallback {

	private final PayContent.ListLoadCallback listener;
	PayInfoLoader loader;
	IPayModel payModel;
	Context context;
	boolean cancelled;

	PayInfoCallback() {
		this(null);
	}

	PayInfoCallback(PayContent.ListLoadCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(String result) {
		if (cancelled) {
			return;
		}
		ArrayList list = PayChannelInfo.parseList(result);
		if (list == null || list.isEmpty()) {
			onFailure(0, "充值列表为空");
			return;
		}
		PayOptionStore.setChannels(list);
		if (loader != null && payModel != null) {
			payModel.savePayListToCache(context, result);
		}
		if (listener != null) {
			listener.onSuccess(list);
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		if (!cancelled && listener != null) {
			listener.onFailure(code, msg);
		}
	}
}
