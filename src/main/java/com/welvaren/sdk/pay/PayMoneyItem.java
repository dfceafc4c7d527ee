package com.welvaren.sdk.pay;

/**
 * One step of the pay dialog's amount ladder: the money (yuan) a payment must reach.
 */
public class PayMoneyItem {

	public String money;
}
