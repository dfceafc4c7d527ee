/*
 * Phone-binding screen. Submit sends the typed phone to a BindPhonePresenter, and the
 * BindPhoneViewCallback methods here show progress, show an error, or on success close the bind
 * dialog.
 */
package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.common.utils.tool.ui.ToastUtils;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.support.ViewCallback;
import com.welvaren.sdk.support.account.bind.BindManager;

public class BindPhoneView extends AccountBaseView implements
		BindPhoneViewCallback {

	public BindPhoneView(Context context) {
		super(context);
		setupSubmitButton();
	}
	
	private void setupSubmitButton() {
		views.setButtonText("提交绑定");
		buttonEnabled = true;
	}

	public BindPhonePresenter createPresenter() {
		return new BindPhonePresenter();
	}

	@Override
	public ViewCallback buildPresenter() {
		return createPresenter();
	}
	
	@Override
	public void onClosed() {
		super.onClosed();

		// Closing the view while a BindManager flow is active cancels that flow.
		if (BindManager.getInstance().isActive())
			BindManager.getInstance().cancel();
	}

	@Override
	public void showSubmitting() {
		showLoading("正在提交……");
	}

	@Override
	public void onBindSuccess() {
		EventManager.recordEvent(context, "senseless",
				"log_state", "bindphone_success");
		hideLoading();

		// Without a held bind dialog, success only hides the loader. With one, an active
		// BindManager flow gets a null result instead of the toast, and the dialog is dismissed
		// either way.
		if (AccountBindManager.getInstance().getDialog() != null) {
			if (BindManager.getInstance().isActive()) {
				BindManager.getInstance().getCallback().onResult((Object) null);
			} else {
				ToastUtils.show(context, "您的手机号已经成功绑定");
			}
			AccountBindManager.getInstance().getDialog().dismiss();
		}

	}

	@Override
	public void onRequestFailed(String error) {
		EventManager.recordEvent(context, "senseless",
				"log_state", "bindphone_failure");
		hideLoading();
		showError(error);
	}

	@Override
	public void onSubmit() {
		EventManager.recordEvent(context, "senseless", "click",
				"bindphone_btn");

		String phone = views.getInputText();

		((BindPhonePresenter) getPresenter()).bind(context, phone);
	}
	
}
