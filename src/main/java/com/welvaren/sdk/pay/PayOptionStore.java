package com.welvaren.sdk.pay;

import com.welvaren.sdk.base.pay2.PayChannelInfo;

import java.util.ArrayList;

/**
 * The pay channels the server offers (last loaded list) and what the pay pages derive from them:
 * the entries of the dialog, the names used in events and the channels' hints.
 */
public class PayOptionStore {

	/** The SMS channels of the three operators, shown as one entry. */
	public static final String SMS_TYPE = "32_33_34";

	private static ArrayList channels = new ArrayList();

	public static synchronized void setChannels(ArrayList list) {
		channels = list == null ? new ArrayList() : list;
	}

	public static synchronized ArrayList getChannels() {
		return channels;
	}

	/**
	 * The dialog's entries for a request, in the server's order: one per channel, except that the
	 * operators' SMS channels 32, 33 and 34 share one entry.
	 */
	public static synchronized ArrayList getOptions(PayRequest request) {
		ArrayList options = new ArrayList();
		PayOption sms = null;
		for (Object o : channels) {
			PayChannelInfo info = (PayChannelInfo) o;
			if (isSms(info.id)) {
				if (sms == null) {
					sms = new PayOption();
					sms.type = SMS_TYPE;
					sms.name = "短信";
					sms.channels = new ArrayList();
					options.add(sms);
				}
				sms.channels.add(info);
			} else {
				PayOption option = new PayOption();
				option.type = info.id;
				option.name = info.name;
				option.channels = new ArrayList();
				option.channels.add(info);
				options.add(option);
			}
		}
		return options;
	}

	static boolean isSms(String id) {
		return "32".equals(id) || "33".equals(id) || "34".equals(id);
	}

	/** The channel with this id in the list, or null. */
	public static PayChannelInfo findChannel(ArrayList list, String id) {
		if (list != null && id != null) {
			for (Object o : list) {
				PayChannelInfo info = (PayChannelInfo) o;
				if (id.equals(info.id)) {
					return info;
				}
			}
		}
		return null;
	}

	/** The channel's name in event names ("pay_click_submit_alipay"). */
	public static String getPayName(String code) {
		if (code == null) {
			return "unknown";
		}
		if ("520".equals(code)) {
			return "alipay";
		} else if ("87".equals(code)) {
			return "wechat";
		} else if ("70".equals(code)) {
			return "wxh5";
		} else if ("101".equals(code)) {
			return "qqwallet";
		} else if ("81".equals(code) || "86".equals(code)) {
			return "unionpay";
		} else if (isSms(code) || SMS_TYPE.equals(code)) {
			return "sms";
		} else if ("96".equals(code)) {
			return "exchange";
		}
		return "pay" + code;
	}

	/** The hint the server gives for a channel (for example how to enter a card), or "". */
	public static synchronized String getPayHint(String payId) {
		for (Object o : channels) {
			PayChannelInfo info = (PayChannelInfo) o;
			if (payId != null && payId.equals(info.payId)) {
				return info.hint == null ? "" : info.hint;
			}
		}
		return "";
	}
}
