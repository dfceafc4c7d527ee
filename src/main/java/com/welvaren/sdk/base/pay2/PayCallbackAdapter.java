/*
 * Adapts RepairManager's listener to the controller. Repair info goes to handleRepairInfo, while
 * an error calls onRepairFailed and its message is dropped.
 */
package com.welvaren.sdk.base.pay2;

class PayCallbackAdapter implements RepairManager.RepairListener {
    final PayController controller;

    PayCallbackAdapter(PayController controller) {
        this.controller = controller;
    }

    @Override
    public void onRepairInfo(RepairManager.RepairInfo result) {
        controller.handleRepairInfo(result);
    }

    @Override
    public void onRepairError(String message) {
        controller.onRepairFailed();
    }
}
