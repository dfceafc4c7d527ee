package com.welvaren.sdk.base.assistant;

import android.widget.Button;
import android.widget.Toast;

import com.welvaren.sdk.LogSwitch;
import com.welvaren.sdk.pay.PayResultListener;

/**
 * The Class PayResultCallback.
 */
class PayResultCallback implements PayResultListener {

	/** The btn pay. */
	final Button button;

	/** The task. */
	final OrderGenerateTask task;

	/**
	 * Instantiates a new pay result callback.
	 * 
	 * @param orderGenerateTask
	 *            the order generate task
	 * @param btnPay
	 *            the btn pay
	 */
	PayResultCallback(OrderGenerateTask orderGenerateTask, Button btnPay) {
		this.task = orderGenerateTask;
		this.button = btnPay;
	}

	/**
	 * Any code other than 200 counts as failure. The button is re-enabled in every case, and a
	 * message is toasted only when it is non-blank.
	 */
	@Override
	public void onPayResult(int ret, CharSequence msg) {
		LogSwitch.debug("sdk", "on pay ret");
		button.setEnabled(true);
		switch (ret) {
		case 200:
			button.setText("继续充值");
			AssistantView.onPaySuccess(task.parent.dialog, msg);
			break;
		default:
			button.setText("确定充值");
			if (msg != null && msg.toString().trim().length() > 0) {
				Toast.makeText(task.parent.dialog.context, msg, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
