/*
 * The demo's dialog for the platform's special APIs: the platform's own test dialog
 * (FNTestDialog4399: assistant function list, picture upload, QR-code login).
 */
package com.lanvelor.fnsdk.demo.special;

import android.app.Activity;

import com.lanvelor.fnsdk.platform.FNTestDialog4399;

public class SpecialApiDialog extends FNTestDialog4399 {

	public SpecialApiDialog(Activity activity) {
		super(activity);
	}
}
