package com.welvaren.sdk.grant;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 透明的申请页：向系统申请 GrantManager 传来的权限，把结果交回 GrantManager 后关闭。
 */
public class GrantActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> permissions = getIntent().getStringArrayListExtra(GrantManager.REQUEST_PREMISSIONS);
		int requestCode = getIntent().getIntExtra(GrantManager.REQUEST_CODE, -1);
		if (permissions == null || permissions.isEmpty() || requestCode < 0) {
			finish();
			return;
		}
		requestPermissions(permissions.toArray(new String[0]), requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		GrantManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		finish();
	}
}
