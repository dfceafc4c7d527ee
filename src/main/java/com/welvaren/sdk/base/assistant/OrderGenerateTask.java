package com.welvaren.sdk.base.assistant;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.handler.UnionPayLauncher;
import com.welvaren.sdk.pay.PayResultListener;

/**
 * The Class OrderGenerateTask.
 */
class OrderGenerateTask extends AssistantView.BaseOrderTask {

	final SubmitOrderClickListener parent;
	final View view;
	final String orderId;

	/**
	 * Instantiates a new order generate task.
	 * 
	 * @param parent
	 *            the parent
	 * @param view
	 *            the view
	 * @param orderId
	 *            the pay name used in the event names
	 */
	OrderGenerateTask(SubmitOrderClickListener parent, View view, String orderId) {
		// This is an inner-class constructor call that binds the task to the listener's
		// AssistantView.
		parent.dialog.super();
		this.parent = parent;
		this.view = view;
		this.orderId = orderId;
	}

	/**
	 * A null, blank or invalid order restores the button so the user can retry.
	 */
	@Override
	protected void onOrderResult(String order) {
		super.onOrderResult(order);
		Button btnPay = (Button) view;
		if (order == null || order.trim().length() == 0 || StringUtils.isInvalid(order)) {
			btnPay.setEnabled(true);
			btnPay.setText("确定充值");
			Log.i("sdk", "生成订单失败！\n" + order);
			Toast.makeText(parent.dialog.context, "生成订单失败！", Toast.LENGTH_LONG).show();
		} else {
			PayResultListener callback = new PayResultCallback(this, btnPay);
			EventManager.recordEvent(parent.dialog.context, "pay", "pay_start_pay_" + orderId, "");
			// An exception from the launcher restores the button so the user can retry, and the
			// order is not marked pending.
			try {
				UnionPayLauncher.startPay(parent.dialog.context, order, callback);
			} catch (Exception e) {
				Log.i("sdk", "UnionPay ERROR!!!\n" + order);
				e.printStackTrace();
				btnPay.setEnabled(true);
				btnPay.setText("确定充值");
				return;
			}
			parent.dialog.orderPending = true;
		}
	}

}
