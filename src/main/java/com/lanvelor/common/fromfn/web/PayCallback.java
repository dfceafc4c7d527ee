package com.lanvelor.common.fromfn.web;

/**
 * 二维码支付结果回调（由 qrcode.QrCodePayManager 通知调用方）
 */
public interface PayCallback {
	void onError(int code, String msg);

	void onResult(int state, String syOrderId, String ext);

	void onCreateOrder(String syOrderId, String ext);

	void onClose(String syOrderId, String ext);
}
