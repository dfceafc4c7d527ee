/*
 * Connects the payment form to the controller. A money change moves the selected preset in
 * moneyView, and a submit is checked for a positive amount before submitMoney. startPay packs the
 * chosen channel, item index, amount and callback info into a PayRequest for requestPay.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.common.utils.tool.dialog.DialogUtils;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.pay.PayMoneyItem;

import java.util.List;

class PayFormListener implements PayChannel.PayFormCallback {
    final PayController controller;

    PayFormListener(PayController controller) {
        this.controller = controller;
    }

    @Override
    public void onMoneyChanged(int oldMoney, int newMoney) {
        Logger.debug("onPayMoneyChange", "money = " + newMoney);
        // Example: with presets "6", "30" and "98" and newMoney 50, two presets are reached, so
        // index 2 is selected. Nothing happens when payItems is null.
        if (controller.payItems != null) {
            // counts the preset amounts that the entered money reaches
            int moneyIndex = 0;
            // The unchecked cast needs payItems to hold PayMoneyItem entries whose money parses as
            // an int, or parseInt throws NumberFormatException.
            for (PayMoneyItem data : (List<PayMoneyItem>) controller.payItems) {
                if (newMoney >= Integer.parseInt(data.money)) {
                    ++moneyIndex;
                }
            }

            if (controller.moneyView != null) {
                controller.moneyView.setSelectedIndex(moneyIndex);
                controller.moneyView.refresh();
            }
        }

    }

    @Override
    public void onSubmit(int money, boolean submitMoney) {
        controller.hideKeyboard();
        // Zero or negative amounts stop here with a tip dialog; only amounts of 1 or more reach
        // submitMoney.
        if (money < 1) {
            DialogUtils.showTip(controller.getContext(), "请先选择要充值的金额");
        } else {
            controller.submitMoney(money, submitMoney);
        }

    }

    @Override
    public void startPay(PayChannel payForm, PayChannelInfo pcInfo, int itemIndex, int realMoney, String chargeCallbackInfo) {
        PayController.PayRequest request = controller.new PayRequest();
        request.channelId = pcInfo.id;
        // callbackInfo falls back to an empty string when StringUtils.isEmpty reports the given
        // info empty, while rawCallbackInfo keeps the value exactly as passed.
        request.callbackInfo = "";
        if (!StringUtils.isEmpty(chargeCallbackInfo)) {
            request.callbackInfo = chargeCallbackInfo;
        }

        request.extInfo = controller.payConfig.extInfo;
        // Index and amount are stored as decimal strings, e.g. itemIndex 3 and realMoney 600
        // become "3" and "600".
        request.itemIndex = itemIndex + "";
        request.money = realMoney + "";
        request.rawCallbackInfo = chargeCallbackInfo;
        controller.requestPay(payForm, request);
    }
}
