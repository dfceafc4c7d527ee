package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.ui.DialogFactory;

/**
 * The back key on the pay dialog asks whether to leave the payment.
 */
class DialogCancelListener implements DialogFactory.DialogListener {

	@Override
	public boolean onBack() {
		PayDialogManager.confirmExit();
		return true;
	}

	@Override
	public void onDismiss() {
	}
}
