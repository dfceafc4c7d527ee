/*
 * Carries the end of real-name verification back into the pay check. A successful result is cast
 * to Integer and handed to checkPayPermission with the stored payType and the current config
 * ageLimit, and failures go straight to the wrapped callback.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.ui.RealNameConfig;
import com.lanvelor.common.realname.ui.ResultCallback;

/**
 * 支付前实名回调
 */

class PayAuthCallback implements ResultCallback {
    final RealNameManager manager;
    final int payType;
    final ResultCallback callback;

    PayAuthCallback(RealNameManager manager, int payType, ResultCallback callback) {
        this.manager = manager;
        this.payType = payType;
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    //实名完成后回调
    public void onPayAuthResult(Integer authResult) {
        //调用检查支付
        int age = RealNameConfig.getInstance().getConfig().ageLimit;
        // The ageLimit is read when the result arrives, not when this object is built, so the
        // value in force at that moment is used.
        manager.checkPayPermission(manager.context, authResult, payType, callback, age);
    }

    @Override
    public void onSuccess(Object t) {
        onPayAuthResult((Integer)t);
    }

    @Override
    public void onFail(String errMsg) {
        callback.onFail(errMsg);
    }

}
