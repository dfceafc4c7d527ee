package com.welvaren.sdk.support.account;

import android.content.Context;

import com.welvaren.sdk.support.LoadingContract;
import com.welvaren.sdk.support.ViewCallback;

/**
 * 带短信验证码的账号页面的 presenter：按当前的验证类型（login、bind_phone、unbind、rebind）发送验证码，
 * 把倒计时显示在页面的“获取验证码”按钮上，并给出该类型最近一次的短信验证 ID。
 */
abstract class AccountPresenter extends ViewCallback {

    final PhoneService service = new PhoneService();
    String smsType;

    AccountPresenter(String smsType) {
        this.smsType = smsType;
    }

    void sendCode(Context context, String phone) {
        service.requestSmsCode(context, phone, smsType, new SendCodeListener());
    }

    String getVerificationId() {
        PhoneService.VerifyInfo info = service.getVerifyInfo(smsType);
        return info == null ? "" : info.verificationId;
    }

    @Override
    public void detach() {
        service.cancelAllCountdowns();
        service.onDetach();
        super.detach();
    }

    private void showCountdown(long seconds) {
        if (view instanceof AccountBaseView) {
            ((AccountBaseView) view).views.showCountdown(seconds);
        }
    }

    private class SendCodeListener extends RequestListener implements PhoneService.Countdown.TickListener {

        @Override
        public void onSuccess(Object result) {
            if (view instanceof LoadingContract) {
                ((LoadingContract) view).showSuccess("验证码已发送");
            }
            showCountdown(60);
            service.setCountdownListener(smsType, this);
        }

        @Override
        public void onError(String message) {
            if (view instanceof LoadingContract) {
                ((LoadingContract) view).showError(message);
            }
        }

        @Override
        public void onComplete() {
            showCountdown(0);
        }

        @Override
        public void onProgress(long remain) {
            showCountdown(remain / 1000);
        }
    }
}
