/*
 * Phone login screen. The constructor picks the tab and prefilled text from the given phone and
 * bound flag. Submit sends the typed input to a PhoneLoginPresenter, and the secondary action asks
 * it to send a code to the number on the active tab. The PhoneLoginViewCallback methods hide the
 * loader and either dismiss the bind dialog or show an error.
 */
package com.welvaren.sdk.support.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.support.ViewCallback;

public class PhoneLoginView extends AccountBaseView implements
		PhoneLoginViewCallback {

	public static int MODE_PHONE = 11;
	public static int MODE_ACCOUNT = 12;

	public PhoneLoginView(Context context, int mode, String phone, boolean binded) {
		super(context);
		configure(mode, phone, binded);
	}

	private void configure(int mode, String phone, boolean binded) {
		
		// There are three cases, each with the same button text and an enabled button. No phone
		// gives an empty phone input. A bound phone is prefilled on the phone tab. An unbound
		// phone is shown as text on the account tab.
		if (StringUtils.isEmpty(phone)) {
            views.setTab(LoginTab.PHONE);
            views.setButtonText("提交登录");
            fillPhoneInput("");
            buttonEnabled = true;
        } else {
        	if (binded) {
        		views.setTab(LoginTab.PHONE);
                views.setButtonText("提交登录");
                fillPhoneInput(phone);
                buttonEnabled = true;
        	} else {
        		views.setTab(LoginTab.ACCOUNT);
                views.setButtonText("提交登录");
                views.setLabel("手机号");
                setPhoneNumber(phone);
                buttonEnabled = true;
        	}
        }
		
		// Any mode other than the two constants leaves the presenter's mode unchanged.
		if (mode == MODE_PHONE || mode == MODE_ACCOUNT)
            ((PhoneLoginPresenter) getPresenter()).setMode(mode);
	}
	
	private void setPhoneNumber(String phone) {
		views.setLabel("绑定手机号");
		views.setAccountText(phone);
	}
	
	private void fillPhoneInput(String phone) {
		views.getPhoneField().setValue(phone);
		views.phoneInput.requestFocus();
		// Moves the caret to the end of the prefilled number.
		views.phoneInput.setSelection(views.phoneInput.getText().length());
	}
	
	public PhoneLoginPresenter createPresenter() {
		return new PhoneLoginPresenter();
	}

	@Override
	public ViewCallback buildPresenter() {
		return createPresenter();
	}
	
	@Override
	public void onLoginSuccess() {
		EventManager.recordEvent(context, "senseless",
				"log_state", "login_success");
		hideLoading();

		if (AccountBindManager.getInstance().getDialog() != null) {
			AccountBindManager.getInstance().getDialog().dismiss();
		}
	}

	@Override
	public void onPhoneNotBound() {
		hideLoading();
		showError("您输入的手机号还没绑定");
	}

	@Override
	public void onRequestFailed(String error) {
		EventManager.recordEvent(context,
				"senseless", "log_state", "login_failure");
		hideLoading();
		showError(error);
	}
	
	/**
	 * Shows the extra link for logging in with another account, and routes its clicks to
	 * OtherLoginClickListener with this view.
	 */
	public void setupOtherLoginLink() {
		TextView txtLink = views.getExtraLink();
		txtLink.setText("其他账号登录");
		txtLink.setVisibility(View.VISIBLE);
		txtLink.setOnClickListener(new OtherLoginClickListener(this));
	}

	@Override
	public void showLoggingIn() {
		showLoading("登录中……");
	}

	@Override
	public void onSubmit() {
		EventManager.recordEvent(context, "senseless",
				"click", "login_btn");

		String phone = views.getInputText();

		((PhoneLoginPresenter) getPresenter()).login(context, phone);
	}

	View.OnClickListener loginClickListener = new LoginClickListener(this);
	
	@Override
	protected void onShow() {
		super.onShow();

		// Only phone mode focuses the input, 200 ms after showing, via FocusRunnable.
		if (((PhoneLoginPresenter) getPresenter()).getMode() ==  MODE_PHONE) {
			views.getContentView().postDelayed(new FocusRunnable(this), 200);
		}
	}
	
	@Override
	protected void onHide() {
		// In phone mode, hiding clears the back-button listener of any held bind dialog.
		if (((PhoneLoginPresenter) getPresenter()).getMode() == MODE_PHONE
				&& AccountBindManager.getInstance().getDialog() != null) {
			AccountBindManager.getInstance().getDialog()
					.setOnBackClickListener((View.OnClickListener) null);
		}
	}

	@Override
	public void onSecondaryAction() {

		String phone = null;
		
		// Any tab other than phone or account sends an empty string to sendCode.
		if (views.getTab() == LoginTab.PHONE) {
			phone = views.getPhoneText();
		} else if (views.getTab() == LoginTab.ACCOUNT) {
			phone = views.getAccountText();
		} else {
			phone = "";
		}

		PhoneLoginPresenter presenter = (PhoneLoginPresenter) getPresenter();
		presenter.sendCode(context, phone);
	}
	
}
