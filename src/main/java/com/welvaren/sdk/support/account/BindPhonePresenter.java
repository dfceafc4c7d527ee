package com.welvaren.sdk.support.account;

import android.content.Context;

/**
 * 给当前账号绑定手机：验证码类型 bind_phone，提交验证 ID 与验证码。
 */
public class BindPhonePresenter extends AccountPresenter {

    public BindPhonePresenter() {
        super("bind_phone");
    }

    public void bind(Context context, String code) {
        service.bindPhone(context, getVerificationId(), code, new RequestListener() {
            @Override
            public void onStart() {
                if (view != null) {
                    ((BindPhoneViewCallback) view).showSubmitting();
                }
            }

            @Override
            public void onSuccess(Object phone) {
                AccountBindManager.getInstance().onPhoneBound((String) phone);
                if (view != null) {
                    ((BindPhoneViewCallback) view).onBindSuccess();
                }
            }
        });
    }

    @Override
    protected void showFailure(String message) {
        ((BindPhoneViewCallback) view).onRequestFailed(message);
    }
}
