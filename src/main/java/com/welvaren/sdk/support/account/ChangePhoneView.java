package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.common.utils.tool.ui.ToastUtils;
import com.welvaren.sdk.support.ViewCallback;

/**
 * 更换手机页：第一步向原手机号发验证码并解绑，第二步输入新手机号、验证码并绑定。
 */
public class ChangePhoneView extends AccountBaseView implements BindPhoneViewCallback {

	public ChangePhoneView(Context context, String phone) {
		super(context);
		setTitle("更换手机");
		views.setTab(LoginTab.ACCOUNT);
		views.setLabel("原手机号");
		views.setAccountText(phone);
		views.setButtonText("下一步");
		buttonEnabled = true;
	}

	@Override
	public ViewCallback buildPresenter() {
		return new ChangePhonePresenter();
	}

	@Override
	public void onSecondaryAction() {
		String phone = views.getTab() == LoginTab.ACCOUNT ? views.getAccountText() : views.getPhoneText();
		((ChangePhonePresenter) getPresenter()).sendCode(context, phone);
	}

	@Override
	public void onSubmit() {
		((ChangePhonePresenter) getPresenter()).submit(context, views.getInputText());
	}

	/** 原手机号已解绑：输入新手机号。 */
	void showNewPhoneStep() {
		hideLoading();
		views.setTab(LoginTab.PHONE);
		views.getPhoneField().setValue("");
		views.clearInput();
		views.showCountdown(0);
		views.setButtonText("提交更换");
	}

	@Override
	public void showSubmitting() {
		showLoading("正在提交……");
	}

	@Override
	public void onBindSuccess() {
		hideLoading();
		ToastUtils.show(context, "手机号已更换");
		AccountBindManager.getInstance().back();
	}

	@Override
	public void onRequestFailed(String error) {
		hideLoading();
		showError(error);
	}
}
