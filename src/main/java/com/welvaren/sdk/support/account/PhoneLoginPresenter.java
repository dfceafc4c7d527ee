package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.sdk.base.login.LoginManager;

import org.json.JSONObject;

/**
 * 手机号 + 短信验证码登录。MODE_ACCOUNT 登录已有账号：先查手机号是否已绑定账号，未绑定时不发短信。
 * 登录成功后账号交给登录流程（base.login.LoginManager）。
 */
public class PhoneLoginPresenter extends AccountPresenter {

    private int mode = PhoneLoginView.MODE_PHONE;

    public PhoneLoginPresenter() {
        super("login");
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    @Override
    void sendCode(final Context context, final String phone) {
        if (mode != PhoneLoginView.MODE_ACCOUNT) {
            super.sendCode(context, phone);
            return;
        }
        service.detectPhone(context, phone, new RequestListener() {
            @Override
            public void onSuccess(Object used) {
                // 0：该手机号没有绑定账号
                if (Integer.valueOf(0).equals(used)) {
                    if (view != null) {
                        ((PhoneLoginViewCallback) view).onPhoneNotBound();
                    }
                } else {
                    PhoneLoginPresenter.super.sendCode(context, phone);
                }
            }
        });
    }

    public void login(final Context context, String code) {
        service.loginByPhone(context, getVerificationId(), code, new RequestListener() {
            @Override
            public void onStart() {
                if (view != null) {
                    ((PhoneLoginViewCallback) view).showLoggingIn();
                }
            }

            @Override
            public void onSuccess(Object account) {
                if (LoginManager.getInstance().onLoginResult(context, (JSONObject) account) == null) {
                    onError("登录失败，请尝试重新登录");
                } else if (view != null) {
                    ((PhoneLoginViewCallback) view).onLoginSuccess();
                }
            }
        });
    }

    @Override
    protected void showFailure(String message) {
        ((PhoneLoginViewCallback) view).onRequestFailed(message);
    }
}
