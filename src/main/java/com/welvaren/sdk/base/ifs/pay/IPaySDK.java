package com.welvaren.sdk.base.ifs.pay;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the pay channels: the pay SDKs (Alipay, WeChat, UnionPay), the H5 and QQ wallet pages,
 * the web pay page and the QR-code pay; each reports to the PayResultCallback it is given.
 */
public interface IPaySDK {

	boolean isSDKEnable(int paytype);

	boolean isAppEnable(Context context, int paytype);

	void openPayActivity(Intent intent);

	void openPaySDK(int paytype, String signOrderInfo, PayResultCallback callback);

	void openPaySDK(int payType, String payWay, String signOrderInfo, PayResultCallback callback);

	void openPayWeb(String path, String title, boolean showFunctions, PayResultCallback callback);

	void openPayH5(int paytype, String path, PayResultCallback callback);

	void openPayH5(int payType, String payWay, String signOrderInfo, PayResultCallback callback);

	void openQrCodePay(int payType, String url, int payMoney, String callbackInfo, PayResultCallback cb);

	void closeQrCodePay();

	void onResume();

	void onPause();

	int getUiType();
}
