/*
 * One click handler is shared by the back, submit and switch-account views. It tells them apart by
 * identity against the owner's fields and calls the matching owner method.
 */
package com.lanvelor.common.realname.dialog;

class ClickListener implements android.view.View.OnClickListener {
    final RealNameDialog2 owner;

    ClickListener(RealNameDialog2 owner) { this.owner = owner; }

    @Override
    public void onClick(android.view.View v) {
        if (v == owner.backButtonLayout) {
            // Dialog.dismiss does not fire the dialog's OnCancelListener, so the cancel is
            // reported to the owner directly afterwards.
            owner.dismiss();
            owner.onCancel();
        } else if (v == owner.submitButton) {
            owner.onSubmit();
        } else if (v == owner.switchAccountLayout) {
            owner.onSwitchAccount();
        }
    }
}
