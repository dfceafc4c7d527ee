/*
 * Pay panel of the demo screen: fills the given pay view with one input line per product field
 * (the same defaults as the FN base test), then pays through SsjjFNSDK and toasts the result. Role
 * and server values come from the log panel's inputs of the demo screen.
 */
package com.lanvelor.fnsdk.demo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class TestPay {

	private static final String[][] FIELDS = {
			{"price", "1"}, {"productId", "1"}, {"productName", "月卡"}, {"productDesc", "这是一张月卡"},
			{"productCount", "1"}, {"rate", "10"}, {"coinName", "元宝"}, {"callbackInfo", "aaa_test_cb"}
	};

	private Activity mActivity;
	private final Map<String, EditText> mInputs = new LinkedHashMap<String, EditText>();

	public TestPay(Activity activity, View payView) {
		mActivity = activity;
		ViewGroup group = (ViewGroup) payView;
		for (String[] field : FIELDS) {
			LinearLayout line = new LinearLayout(activity);
			TextView label = new TextView(activity);
			label.setText(field[0]);
			label.setMinWidth(240);
			EditText edt = new EditText(activity);
			edt.setText(field[1]);
			edt.setSingleLine(true);
			line.addView(label);
			line.addView(edt, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			group.addView(line);
			mInputs.put(field[0], edt);
		}
	}

	private String input(String key) {
		return mInputs.get(key).getText().toString();
	}

	private String screenInput(int id) {
		View v = mActivity.findViewById(id);
		return v instanceof TextView ? ((TextView) v).getText().toString() : "";
	}

	private SsjjFNProduct product(String uid) {
		SsjjFNProduct product = new SsjjFNProduct();
		product.price = input("price");
		product.productId = input("productId");
		product.productName = input("productName");
		product.productDesc = input("productDesc");
		product.productCount = input("productCount");
		product.rate = input("rate");
		product.coinName = input("coinName");
		product.callbackInfo = input("callbackInfo");
		product.uid = uid;
		product.serverId = screenInput(R.id.fn_edt_server_id);
		product.roleId = screenInput(R.id.fn_edt_role_id);
		product.roleName = screenInput(R.id.fn_edt_role_name);
		product.roleLevel = screenInput(R.id.fn_edt_role_level);
		return product;
	}

	/**
	 * 充值
	 */
	public void pay(String uid) {
		SsjjFNSDK.getInstance().pay(mActivity, product(uid), new SsjjFNPayListener() {

			@Override
			public void onSucceed() {
				toast("支付成功");
			}

			@Override
			public void onFailed(String msg) {
				toast("支付失败: " + msg);
			}

			@Override
			public void onCancel() {
				toast("支付取消");
			}
		});
	}

	/**
	 * 购买流程打点：以自定义事件 purchase 记录当前商品和价格
	 */
	public void doPurchaseLog(String uid) {
		SsjjFNParams params = new SsjjFNParams();
		params.put("event", "purchase");
		params.put("eventname", input("productId"));
		params.put("eventvalue", input("price"));
		params.put("uid", uid);
		SsjjFNSDK.getInstance().invoke(mActivity, "logCustomEvent", params, null);
		toast("已发送购买打点: " + input("productName"));
	}

	public void release() {
		mInputs.clear();
		mActivity = null;
	}

	private void toast(final String msg) {
		final Activity activity = mActivity;
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
