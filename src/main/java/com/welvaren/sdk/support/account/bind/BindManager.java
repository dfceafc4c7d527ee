package com.welvaren.sdk.support.account.bind;

import android.content.Context;

import com.welvaren.sdk.support.account.AccountBindManager;
import com.welvaren.sdk.support.account.BindPhoneView;
import com.welvaren.sdk.support.callback.ResultListener;

/**
 * 由其他流程（如充值前）发起的手机绑定：打开绑定手机页，绑定成功后页面把结果交给 getCallback()；
 * 页面关闭则取消。
 */
public class BindManager {

	private static final BindManager INSTANCE = new BindManager();

	private ResultListener callback;

	public static BindManager getInstance() {
		return INSTANCE;
	}

	public void startBind(Context context, ResultListener listener) {
		callback = listener;
		listener.onStart();
		AccountBindManager.getInstance().show(context, new BindPhoneView(context));
	}

	public boolean isActive() {
		return callback != null;
	}

	public ResultListener getCallback() {
		return callback;
	}

	public void cancel() {
		callback = null;
	}
}
