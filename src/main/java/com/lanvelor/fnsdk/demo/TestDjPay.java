/*
 * Item (道具) pay test: pays one fixed in-game item for the current uid through SsjjFNSDK and
 * toasts the result.
 */
package com.lanvelor.fnsdk.demo;

import android.app.Activity;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;

public class TestDjPay {

	private static final TestDjPay sInstance = new TestDjPay();

	private Activity mActivity;
	private String mUid = "";

	public static TestDjPay getInstance() {
		return sInstance;
	}

	public void init(Activity activity, String uid) {
		mActivity = activity;
		mUid = uid;
	}

	public void test() {
		final Activity activity = mActivity;
		SsjjFNProduct product = new SsjjFNProduct();
		product.price = "1";
		product.productId = "dj_1";
		product.productName = "道具";
		product.productDesc = "测试道具";
		product.productCount = "1";
		product.rate = "10";
		product.coinName = "元宝";
		product.callbackInfo = "dj_test_cb";
		product.uid = mUid;
		SsjjFNSDK.getInstance().pay(activity, product, new SsjjFNPayListener() {
			@Override
			public void onSucceed() {
				toast(activity, "道具支付成功");
			}

			@Override
			public void onFailed(String msg) {
				toast(activity, "道具支付失败: " + msg);
			}

			@Override
			public void onCancel() {
				toast(activity, "道具支付取消");
			}
		});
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
