/*
 * Forwards a submitted manual-edit panel to the controller. It logs a submit event, hides the soft
 * keyboard, then passes the panel data to submitManualEdit unchanged.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.event.EventManager;

class ManualEditListener implements ManualEditPanel.ManualEditCallback {
    final PayController controller;

    ManualEditListener(PayController controller) {
        this.controller = controller;
    }

    @Override
    public void onManualEdit(ManualEditPanel.ManualEditData medp) {
        EventManager.recordEvent(controller.getContext(), "pay", "c_submit_manual_edit", "");
        controller.hideKeyboard();
        controller.submitManualEdit(medp);
    }
}
