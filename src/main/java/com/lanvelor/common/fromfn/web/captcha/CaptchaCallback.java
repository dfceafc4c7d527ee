package com.lanvelor.common.fromfn.web.captcha;

/**
 * 验证码交互监听器
 */
public interface CaptchaCallback {

    /**
     * 验证成功
     */
    void onVerifySuccess(int code, String token, String validate, String verifyTimes, String paramJson);

    /**
     * 校验失败
     */
    void onVerifyFailed(int code, String verifyTimes, String paramJson);

    /**
     * 用户点击取消
     */
    void onCancel();

    /**
     * 加载失败
     */
    void onLoadFailed();
}
