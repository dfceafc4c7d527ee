package com.welvaren.sdk.base.pay2;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One pay channel of the server's pay list (service/pay/type): its pay type (id; code and payId
 * follow it unless the server gives them), name, notice and tip, the amounts it offers ("10|20|50")
 * and, for QR-code pay, the page to scan.
 */
public class PayChannelInfo {

	public String id;
	public String code;
	public String payId;
	public String name;
	public String notice;
	public String tip;
	public String hint;
	public String url;
	public String qrcodeUrl;
	String amounts;
	String amountOptions;

	/** The amounts the channel offers, or the defaults ("10|20|30"). */
	public String[] getAmounts(String defaults) {
		return split(TextUtils.isEmpty(amounts) ? defaults : amounts);
	}

	/** The face values the channel takes (cards), or the defaults. */
	public String[] getAmountOptions(String defaults) {
		return split(TextUtils.isEmpty(amountOptions) ? defaults : amountOptions);
	}

	private static String[] split(String s) {
		return s == null ? new String[0] : s.split("\\|");
	}

	/** The channels of the server's list (a JSON array); null when the text is no list. */
	public static ArrayList parseList(String json) {
		try {
			JSONArray array = new JSONArray(json);
			ArrayList list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				PayChannelInfo info = new PayChannelInfo();
				info.id = o.optString("id");
				info.code = o.optString("code", info.id);
				info.payId = o.optString("pay_id", info.code);
				info.name = o.optString("name");
				info.notice = o.optString("notice");
				info.tip = o.optString("tip");
				info.hint = o.optString("hint");
				info.url = o.optString("url");
				info.qrcodeUrl = o.optString("qrcode_url");
				info.amounts = o.optString("amounts");
				info.amountOptions = o.optString("amount_options");
				list.add(info);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}
}
