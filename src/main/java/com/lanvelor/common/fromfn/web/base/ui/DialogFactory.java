package com.lanvelor.common.fromfn.web.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 创建网页弹窗（验证码、二维码支付）使用的 Dialog：无标题、透明背景，返回键不关闭
 * （这些弹窗只通过页面或关闭按钮结束，以便回调结果）
 */
public class DialogFactory {

	public static Dialog create(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);
		return dialog;
	}

	public static Dialog createDialog(Context context) {
		return create(context);
	}
}
