/*
 * Polls the server's check_order endpoint in the background for one order id and reports success
 * or failure to AssistantView.onOrderChecked. The report uses the sign and type of the
 * ConfirmPayListener that created the task. doInBackground runs checkOrder, which stores the order
 * id in a field that onCheckResult later reads on the UI thread.
 */
package com.welvaren.sdk.base.assistant;

import android.os.AsyncTask;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.QueryBuilder;
import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.Logger;

import org.json.JSONObject;

class OrderStatusCheckTask extends AsyncTask {

	final ConfirmPayListener confirmListener;
	final AssistantView.PayConfirmDialog progressDialog;
	String orderId = "";

	OrderStatusCheckTask(ConfirmPayListener confirmListener, AssistantView.PayConfirmDialog dialog) {
		this.confirmListener = confirmListener;
		this.progressDialog = dialog;
	}

	protected String checkOrder(String... params) {
		RequestParams requestParams = new RequestParams();
		AssistantView.addCommonParams(confirmListener.dialog.context, requestParams);
		orderId = params[0];
		requestParams.put("order_id", params[0]);
		String url = LoginManager.baseUrl + "/service/pay/check_order";
		String result = "";
		// polls the order status up to 8 times
		for (int i = 0; i < 8; i++) {
			if (isCancelled()) {
				break;
			} else {
				// The first poll waits 3000 ms and the rest wait 1500 ms, so eight polls span at
				// least 3000 + 7 × 1500 = 13500 ms before the task gives up.
				long sleepTime = (i == 0) ? 3000 : 1500;
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e1) {
					break;
				}
				if (isCancelled()) {
					break;
				} else {
					try {
						result = QueryBuilder.request(confirmListener.dialog.context, url, "GET", requestParams, null);
						Logger.log("ssjjSdkLog", "check order: " + result);
						try {
							JSONObject jsonRes = new JSONObject(result);
							int resErrorCode = jsonRes.getInt("error_code");
							// Only error_code 200 ends polling early. Unparseable bodies and other
							// codes are ignored, and the loop keeps going.
							if (resErrorCode == 200) {
								return "ok";
							}
						} catch (Exception e) {
						}
					} catch (WelvarenException e) {
						e.printStackTrace();
						ErrorReporter.report(e);
					}
				}
			}
		}
		// Without a 200 response, this is the last raw response, or the empty string if no request
		// returned before the loop ended. onCheckResult treats both as failure.
		return result;
	}

	protected void onCheckResult(String result) {
		// A cancelled task records no event and reports neither outcome.
		if (!isCancelled()) {

			EventManager.recordEvent(confirmListener.dialog.context, "pay", "pay_" + confirmListener.type + "_check_order_1", "");
			if (StringUtils.isNotEmpty(result) && "ok".equalsIgnoreCase(result)) {
				AssistantView.onOrderChecked(confirmListener.dialog, orderId, confirmListener.sign, progressDialog, AssistantView.RESULT_SUCCESS);
			} else {
				AssistantView.onOrderChecked(confirmListener.dialog, orderId, confirmListener.sign, progressDialog, AssistantView.RESULT_FAILURE);
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return checkOrder((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onCheckResult((String) result);
	}

}
