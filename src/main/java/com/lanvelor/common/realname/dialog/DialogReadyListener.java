/*
 * Receives DialogFactory's ready notification for the owner dialog; the handler returns at once
 * while the owner is submitting.
 */
package com.lanvelor.common.realname.dialog;

class DialogReadyListener implements DialogFactory.ShowCallback {
    final RealNameDialog2 owner;

    DialogReadyListener(RealNameDialog2 owner) { this.owner = owner; }

    @Override
    public void onDialogReady() {
        if (owner.submitting) {
            return;
        }
    }
}
