package com.welvaren.sdk.base.pay2;

import android.content.Context;

import com.welvaren.sdk.base.ifs.pay.PayResultImpl;
import com.welvaren.sdk.base.update.MessageDialog;

/**
 * "退出充值?": the first button goes on paying, the second closes the pay dialog and the game
 * hears that the payment was cancelled.
 */
class ExitConfirmDialog extends MessageDialog {

	ExitConfirmDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCancel() {
		PayDialogManager.dismissAll();
		new PayResultImpl().onPayCancel();
	}
}
