/*
 * Turns a coupon query response into a single call of onResultCode or onData for a subclass. When
 * the response carries a positive expiry time, it also broadcasts that time to the SDK's assistant
 * listeners. Cancel, failure, an empty body and unknown codes all end in onResultCode.
 */
package com.welvaren.sdk.base.pay2;

import android.os.Bundle;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.WelvarenSDK;

import java.util.List;

import org.json.JSONObject;

public abstract class CouponQueryCallback extends PendingRequestCallback {
	
	/**
	 * Sends the expiry time under the key time with the onGetCoupons event on the assistant
	 * channel.
	 */
	private void notifyCoupons(long time) {
		Bundle b = new Bundle();
		b.putLong("time", time);

		WelvarenSDK.getInstance()	.notifyChanged("assistant", "onGetCoupons", b);
	}
	
	@Override
	public void onCancelled() {
		super.onCancelled();
		onResultCode(-1, "");
	}

	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException error, String errorMsg) {
		super.onFailure(error, errorMsg);
		onResultCode(-1, "");
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo result) {
		super.onSuccess(result);
		if (isStopped()) {
			return;
		}
		
		String body = (String) result.result;
		if (StringUtils.isEmpty(body)) {
			onResultCode(-1, "");
			return;
		}
		
		// The defaults stay if the body is not valid JSON, so a malformed body reaches the
		// unknown-code branch with code -1.
		int code = -1;
		String msg = "";
		String date = "";
		try {
			JSONObject json = new JSONObject(body);
			if (json.has("error_code")) {
				code = json.getInt("error_code");
			}
			if (json.has("msg")) {
				msg = json.getString("msg");
			}
			if (json.has("expire_date")) {
				date = json.getString("expire_date");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Codes 1001 and 1002 pass the server message on, and 2001 reports no coupons as
		// onData(null). Only 2000 goes on to parse msg as the coupon list.
		if (code == 1001 || code == 1002) {
			onResultCode(code, msg);
			return;
		} else if (code == 2001) {
			onData(null);
			return;
		} else if (code != 2000) {
			onResultCode(code, "no this code "+code);
			return;
		}

		List list = com.welvaren.sdk.pay.Coupon.parseList(msg);
		if (list == null) {
			onResultCode(code, msg);
		} else {
			onData(list);

			// An expire_date that is missing, not numeric or not positive skips the notification.
			long time = 0;
			try {
				time = Long.parseLong(date);
			} catch (Exception e) {
			}
			if (time > 0) {
				notifyCoupons(time);
			}
		}
	}
}
