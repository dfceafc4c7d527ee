/*
 * Records only the timing of a pay-list load, under t2 event names with 0 for failure and 1 for
 * success, and does no UI work, unlike PayListFetchCallback.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.event.EventManager;

import java.util.ArrayList;

class PayListLogCallback implements com.welvaren.sdk.base.pay2.PayContent.ListLoadCallback {

	final long startTime;
	final PayContent payContent;

	PayListLogCallback(PayContent payContent, long startTime) {
		this.payContent = payContent;
		this.startTime = startTime;
	}

	@Override
	public void onFailure(int code, String msg) {
		// The failure code and message go unused; only the elapsed milliseconds are recorded.
		EventManager.recordEvent(payContent.getContext(), "pay", "get_list_0_t2",
				(new StringBuilder(String.valueOf(System.currentTimeMillis() - startTime))).toString());
	}

	@Override
	public void onSuccess(ArrayList arraylist) {
		EventManager.recordEvent(payContent.getContext(), "pay", "get_list_1_t2",
				(new StringBuilder(String.valueOf(System.currentTimeMillis() - startTime))).toString());
	}
}
