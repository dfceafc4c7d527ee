/*
 * Gates a payment on a real-name status check. onCheckStart shows a loading message, and onResult
 * unboxes the status and matches it against RealNameStatus values. ALLOWED and CANCELLED_ALLOWED
 * both continue to controller.startPay with the stored channel and request. AGE_LIMITED,
 * AMOUNT_LIMITED and CANCELLED_DENIED each show a long toast instead. An error hides loading and
 * toasts a hint to retry on a good network.
 */
package com.welvaren.sdk.base.pay2;

import android.widget.Toast;

import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.login.RealNameStatus;
import com.welvaren.sdk.support.ResultCallback;

class RealNameCheckCallback implements ResultCallback {
    final PayController controller;
    final PayChannel order;
    final PayController.PayRequest request;
    RealNameCheckCallback(PayController controller, PayChannel order, PayController.PayRequest request) {
        this.controller = controller;
        this.order = order;
        this.request = request;
    }

    @Override
    public void onCheckStart() {
        controller.showLoading("正在检查账号信息...");
    }

    public void onRealNameResult(Integer status) {
        controller.hideLoading();
        // A status matching none of the five branches only hides the loading message, so the
        // payment stops without any notice.
        if (status == RealNameStatus.ALLOWED) {
            Logger.debug(PayController.TAG, "实名制，允许充值");
            controller.startPay(order, request);
        } else if (status == RealNameStatus.AGE_LIMITED) {
            Logger.debug(PayController.TAG, "实名制，年龄不允许充值");
            Toast.makeText(controller.getContext(), "您的年龄太小，不允许充值", Toast.LENGTH_LONG).show();
        } else if (status == RealNameStatus.AMOUNT_LIMITED) {
            Logger.debug(PayController.TAG, "实名制，支付金额过大不允许充值");
            Toast.makeText(controller.getContext(), "根据相关规定，您充值过多，请进行小额充值", Toast.LENGTH_LONG).show();
        } else if (status == RealNameStatus.CANCELLED_DENIED) {
            Logger.debug(PayController.TAG, "实名制，取消填写认证不允许充值");
            Toast.makeText(controller.getContext(), "您已取消实名制，需要填写实名制信息后才能充值。", Toast.LENGTH_LONG).show();
        } else if (status == RealNameStatus.CANCELLED_ALLOWED) {
            Logger.debug(PayController.TAG, "实名制，取消填写认证允许充值");
            controller.startPay(order, request);
        }

    }

    @Override
    public void onResult(Object object) {
        // The result object must be an Integer; any other type throws ClassCastException here.
        onRealNameResult((Integer) object);
    }

    @Override
    public void onError(String msg) {
        Logger.debug(PayController.TAG, "检查实名制失败: " + msg);
        controller.hideLoading();
        Toast.makeText(controller.getContext(), "检查账号信息失败，请在良好网络下尝试。", Toast.LENGTH_LONG).show();
    }
}
