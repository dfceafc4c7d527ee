/*
 * Generic invoke test: a dialog takes a function name and key=value lines, calls
 * SsjjFNSDK.invoke with them and shows the returned code, message and params in a second dialog
 * (or that the function is not supported).
 */
package com.lanvelor.fnsdk.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;

public class TestInvoke {

	private static final TestInvoke sInstance = new TestInvoke();

	public static TestInvoke getInstance() {
		return sInstance;
	}

	public void show(final Activity activity) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText edtFunc = new EditText(activity);
		edtFunc.setHint("功能名，如 getServerTime");
		edtFunc.setSingleLine(true);
		final EditText edtParams = new EditText(activity);
		edtParams.setHint("参数，每行一个 key=value");
		layout.addView(edtFunc);
		layout.addView(edtParams);
		new AlertDialog.Builder(activity)
				.setTitle("通用接口调用")
				.setView(layout)
				.setPositiveButton("调用", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						invoke(activity, edtFunc.getText().toString().trim(), edtParams.getText().toString());
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private void invoke(final Activity activity, final String func, String paramLines) {
		SsjjFNParams params = new SsjjFNParams();
		for (String line : paramLines.split("\n")) {
			int idx = line.indexOf('=');
			if (idx > 0) {
				params.put(line.substring(0, idx).trim(), line.substring(idx + 1).trim());
			}
		}
		boolean handled = SsjjFNSDK.getInstance().invoke(activity, func, params, new SsjjFNListener() {
			@Override
			public void onCallback(final int code, final String msg, final SsjjFNParams data) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						result(activity, func, "code = " + code + "\nmsg = " + msg + "\ndata = " + data);
					}
				});
			}
		});
		if (!handled) {
			result(activity, func, "不支持该功能");
		}
	}

	private static void result(Activity activity, String func, String text) {
		new AlertDialog.Builder(activity).setTitle(func).setMessage(text).setPositiveButton("确定", null).show();
	}
}
