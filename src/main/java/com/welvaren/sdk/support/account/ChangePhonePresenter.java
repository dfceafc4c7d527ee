package com.welvaren.sdk.support.account;

import android.content.Context;

/**
 * 更换绑定的手机：先以原手机号的验证码解绑（unbind），再以新手机号的验证码绑定（rebind，
 * 带上解绑时的验证 ID）。
 */
class ChangePhonePresenter extends AccountPresenter {

    private String unbindVerifyId = "";

    ChangePhonePresenter() {
        super("unbind");
    }

    void submit(Context context, String code) {
        if ("unbind".equals(smsType)) {
            service.unbindPhone(context, getVerificationId(), code, new SubmitListener() {
                @Override
                public void onSuccess(Object result) {
                    unbindVerifyId = getVerificationId();
                    smsType = "rebind";
                    if (view != null) {
                        ((ChangePhoneView) view).showNewPhoneStep();
                    }
                }
            });
        } else {
            service.rebindPhone(context, unbindVerifyId, getVerificationId(), code, new SubmitListener() {
                @Override
                public void onSuccess(Object phone) {
                    AccountBindManager.getInstance().onPhoneBound((String) phone);
                    if (view != null) {
                        ((ChangePhoneView) view).onBindSuccess();
                    }
                }
            });
        }
    }

    @Override
    protected void showFailure(String message) {
        ((ChangePhoneView) view).onRequestFailed(message);
    }

    private abstract class SubmitListener extends RequestListener {
        @Override
        public void onStart() {
            if (view != null) {
                ((ChangePhoneView) view).showSubmitting();
            }
        }
    }
}
