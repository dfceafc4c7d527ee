package com.welvaren.sdk.pay;

/**
 * Names of the pay SDK classes that are reached by reflection, so that a game may leave a pay SDK
 * out of its build: Alipay's pay task, WeChat's API factory and the UnionPay plug-in.
 */
public class AliPayClassProvider {

	/** Alipay's pay class: a constructor (Activity) and pay(String, boolean) / pay(String). */
	public static String getPayClassName() {
		return "com.alipay.sdk.app.PayTask";
	}

	/** The Alipay wallet (pay type 520) is paid through the same class. */
	public static String getAliWalletClassName() {
		return getPayClassName();
	}

	/** WeChat's open SDK (pay type 87). */
	public static String getWxClassName() {
		return "com.tencent.mm.opensdk.openapi.WXAPIFactory";
	}

	/** The UnionPay plug-in (pay types 81 and 86). */
	public static String getLauncherClassName() {
		return PayConfig.pluginClassName();
	}
}
