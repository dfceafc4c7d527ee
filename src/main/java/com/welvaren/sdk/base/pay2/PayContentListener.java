/*
 * Adapts PayController's view events to one PayContent, passing each call on to the matching
 * method or view of that content.
 */
package com.welvaren.sdk.base.pay2;

import java.util.List;

class PayContentListener implements com.welvaren.sdk.base.pay2.PayController.PayViewListener {

	@Override
	public void onHideLoading() {
		payContent.hideLoading();
	}

	@Override
	public void onShowLoading(String msg) {
		payContent.showLoading(msg);
	}

	@Override
	public void onShowToast(String msg, int duration) {
		payContent.showToast(msg, duration);
	}

	@Override
	public void onShowAlert(String title, String msg) {
		payContent.showAlert(title, msg);
	}

	@Override
	public void onPayListUpdated(List list, boolean select) {
		payContent.updatePayList(list, select);
	}

	@Override
	public void onRefresh() {
		payContent.refresh();
	}

	@Override
	public void onTipChanged(String tip) {
		// Writes the tip straight into the header's tip view rather than going through a
		// PayContent method.
		payContent.header.getTipView().setText(tip);
	}

	@Override
	public void onFinish() {
		payContent.finish();
	}

	@Override
	public void onCancel() {
		// Cancel does nothing when no pay task exists.
		if (payContent.payTask != null)
			payContent.payTask.cancel();
	}

	final PayContent payContent;

	PayContentListener(PayContent payContent) {
		this.payContent = payContent;
	}
}
