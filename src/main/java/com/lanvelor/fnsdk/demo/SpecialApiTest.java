/*
 * After SDK init: sets the platform's register and real-name listeners through SsjjFNSpecial,
 * when the platform offers them, and toasts what they report.
 */
package com.lanvelor.fnsdk.demo;

import android.app.Activity;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.platform.FNSpecialApi4399;

public class SpecialApiTest {

	private static final SpecialApiTest sInstance = new SpecialApiTest();

	public static SpecialApiTest getInstance() {
		return sInstance;
	}

	public void init(final Activity activity) {
		SsjjFNSpecial special = SsjjFNSpecial.getInstance();
		if (special.isSurportApi(FNSpecialApi4399.API_4399SetRegisterListener)) {
			special.invoke(activity, FNSpecialApi4399.API_4399SetRegisterListener, null, new SsjjFNListener() {
				@Override
				public void onCallback(int code, String msg, SsjjFNParams params) {
					toast(activity, "注册成功: uid = " + params.get(FNSpecialApi4399.PARAM_KEY_REGISTER_UID)
							+ ", username = " + params.get(FNSpecialApi4399.PARAM_KEY_REGISTER_USERNAME));
				}
			});
		}
		if (special.isSurportApi(FNSpecialApi4399.API_4399SetRealNameListener)) {
			special.invoke(activity, FNSpecialApi4399.API_4399SetRealNameListener, null, new SsjjFNListener() {
				@Override
				public void onCallback(int code, String msg, SsjjFNParams params) {
					toast(activity, "实名状态: code = " + code + ", " + params);
				}
			});
		}
	}

	private static void toast(final Activity activity, final String msg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
