package com.welvaren.sdk.pay;

import java.util.ArrayList;

/**
 * One entry of the pay dialog: the channels (PayChannelInfo) it pays with and its type, the
 * channel id or, for the SMS channels of the three operators together, "32_33_34".
 */
public class PayOption {

	public ArrayList channels;
	public String type;
	public String name;
}
