package com.welvaren.sdk.pay;

/**
 * The UnionPay plug-in: its entry class (static startPay or startPayByJAR) and the pay activity it
 * opens, which the game declares in its manifest.
 */
public class PayConfig {

	public static String pluginClassName() {
		return "com.unionpay.UPPayAssistEx";
	}

	public static String pluginActivityName() {
		return "com.unionpay.uppay.PayActivity";
	}
}
