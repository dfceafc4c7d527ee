package com.welvaren.sdk.pay;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A coupon of the player: its id, name, value (yuan), the least payment it applies to and when it
 * expires (as the server writes it).
 */
public class Coupon {

	public String id;
	public String name;
	public String money;
	public String minMoney;
	public String expireDate;

	/** The coupons of the server's list (a JSON array), or null when the text is no list. */
	public static List parseList(String json) {
		try {
			JSONArray array = new JSONArray(json);
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Coupon c = new Coupon();
				c.id = o.optString("id");
				c.name = o.optString("name");
				c.money = o.optString("money");
				c.minMoney = o.optString("min_money");
				c.expireDate = o.optString("expire_date");
				list.add(c);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}
}
