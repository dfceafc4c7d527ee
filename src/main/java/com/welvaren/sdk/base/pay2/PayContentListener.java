package com.welvaren.sdk.base.pay2;

import java.util.List;

class PayContentListener implements com.welvaren.sdk.base.pay2.PayController.PayViewListener {

	@Override
	public void onHideLoading() {
		payContent.hideLoading();
	}

	@Override
	public void onShowLoading(String s) {
		payContent.showLoading(s);
	}

	@Override
	public void onShowToast(String s, int i) {
		payContent.showToast(s, i);
	}

	@Override
	public void onShowAlert(String s, String s1) {
		payContent.showAlert(s, s1);
	}

	@Override
	public void onPayListUpdated(List list, boolean flag) {
		payContent.updatePayList(list, flag);
	}

	@Override
	public void onRefresh() {
		payContent.refresh();
	}

	@Override
	public void onTipChanged(String s) {
		payContent.header.getTipView().setText(s);
	}

	@Override
	public void onFinish() {
		payContent.finish();
	}

	@Override
	public void onCancel() {
		if (payContent.payTask != null)
			payContent.payTask.cancel();
	}

	final PayContent payContent;

	PayContentListener(PayContent paycontent) {
		payContent = paycontent;
	}
}
