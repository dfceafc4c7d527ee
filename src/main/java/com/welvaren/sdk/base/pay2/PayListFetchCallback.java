/*
 * Handles the pay-list load that drives the screen. Both outcomes record the milliseconds since
 * startTime under a t1 event and hide the loading view; failure offers a retry dialog, and success
 * installs the list.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.event.EventManager;

import java.util.ArrayList;

class PayListFetchCallback implements com.welvaren.sdk.base.pay2.PayContent.ListLoadCallback {

	final long startTime;
	final PayContent payContent;

	PayListFetchCallback(PayContent payContent, long startTime) {
		this.payContent = payContent;
		this.startTime = startTime;
	}

	@Override
	public void onFailure(int code, String msg) {
		EventManager.recordEvent(payContent.getContext(), "pay", "get_list_0_t1",
				(new StringBuilder(String.valueOf(System.currentTimeMillis() - startTime))).toString());
		payContent.hideLoading();
		// String.valueOf turns a null msg into "null" before the support line is appended.
		String message = (new StringBuilder(String.valueOf(msg)))
				.append("\n您可以联系客服进行充值").toString();
		RetryListener onclicklistener = new RetryListener(
				this);
		payContent.dialogHelper
				.showDialog(DialogTexts.ERROR, "获取充值列表失败", message, "重新获取", onclicklistener);
	}

	@Override
	public void onSuccess(ArrayList arraylist) {
		EventManager.recordEvent(payContent.getContext(), "pay", "get_list_1_t1",
				(new StringBuilder(String.valueOf(System.currentTimeMillis() - startTime))).toString());
		payContent.hideLoading();
		payContent.setPayList(arraylist);
		// Closes the helper's dialog, such as a retry prompt from an earlier failure, once the
		// list has arrived.
		if (payContent.dialogHelper != null)
			payContent.dialogHelper.dismiss();
	}
}
