package com.welvaren.sdk.pay;

/**
 * What the game asked to pay: money (yuan, 0 when the player chooses), the amount the pay pages
 * offer as the only choice (0: the channel's own amounts), and the game's callback info.
 */
public class PayRequest {

	public int money;
	public int amount;
	public String callbackInfo;
}
