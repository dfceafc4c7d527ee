/*
 * Singleton facade for QR-code payment: startPay hands context, parameters and callback to the
 * inner qrcode-package manager, and stop closes it. The nested PayCallback adds result, status,
 * pay-result and error hooks to the package-level callback.
 */
package com.lanvelor.common.fromfn.web;

import android.content.Context;

import com.lanvelor.common.fromfn.web.qrcode.QrCodePayParams;

public class QrCodePayManager {
	private final com.lanvelor.common.fromfn.web.qrcode.QrCodePayManager payCore = new com.lanvelor.common.fromfn.web.qrcode.QrCodePayManager();
	
	/**
	 * The enum constant builds the single instance once.
	 */
	private enum PayManagerHolder
	{
		INSTANCE;
		private QrCodePayManager manager = new QrCodePayManager();
		public QrCodePayManager get()
		{
			return manager;
		}
	}
	
	public static QrCodePayManager getInstance() 
	{
		return PayManagerHolder.INSTANCE.get();
	}
	
	public interface PayCallback extends com.lanvelor.common.fromfn.web.PayCallback {
		void onResult(int status, String orderInfo, String payData);
		void onStatus(String type, String data);
		void onPayResult(String type, String data);
		void onError(int errorCode, String errorInfo);
	}
	
	public void startPay(Context context, QrCodePayParams params, PayCallback callback){
		payCore.show(context, params, callback);
	}
	
	/**
	 * 结束支付
	 */
	public void stop(){
		payCore.close();
	}
}
