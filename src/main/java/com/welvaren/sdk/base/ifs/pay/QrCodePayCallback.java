package com.welvaren.sdk.base.ifs.pay;

import com.lanvelor.common.fromfn.web.QrCodePayManager;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.fn.FnSdkBridge;

/**
 * Turns the QR-code pay page's events into pay results: state 1 paid (200 with the order id), any
 * other state failed (201), closing the page cancelled (202), an error failed (201).
 */
class QrCodePayCallback implements QrCodePayManager.PayCallback {

	final PaySDK paySDK;
	final PayResultCallback callback;

	QrCodePayCallback(PaySDK paySDK, PayResultCallback callback) {
		this.paySDK = paySDK;
		this.callback = callback;
	}

	@Override
	public void onCreateOrder(String syOrderId, String ext) {
		Logger.log("qrcode pay order: " + syOrderId);
		FnSdkBridge.getInstance().notifyCreateOrder(syOrderId);
	}

	@Override
	public void onResult(int state, String syOrderId, String ext) {
		if (callback == null) {
			return;
		}
		if (state == 1) {
			callback.onPayResult(200, syOrderId);
		} else {
			callback.onPayResult(201, "支付失败");
		}
	}

	@Override
	public void onClose(String syOrderId, String ext) {
		if (callback != null) {
			callback.onPayResult(202, "支付已取消");
		}
	}

	@Override
	public void onError(int errorCode, String errorInfo) {
		if (callback != null) {
			callback.onPayResult(201, errorInfo);
		}
	}

	@Override
	public void onStatus(String type, String data) {
		Logger.log("qrcode pay status: " + type + " " + data);
	}

	@Override
	public void onPayResult(String type, String data) {
		Logger.log("qrcode pay result: " + type + " " + data);
	}
}
