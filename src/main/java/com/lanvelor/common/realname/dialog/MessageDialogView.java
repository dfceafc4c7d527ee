/*
 * Concrete ContentView for MessageDialog that routes the confirm, cancel and extra click hooks to
 * the matching onConfirm, onCancel and onExtra methods of its owning dialog.
 */
package com.lanvelor.common.realname.dialog;

import android.content.Context;

class MessageDialogView extends ContentView {
    final MessageDialog owner;

    MessageDialogView(MessageDialog messageDialog, Context context) {
        super(context);
        owner = messageDialog;
    }

    @Override // com.lanvelor.common.realname.dialog.ContentView
    protected void onConfirmClick() {
        owner.onConfirm();
    }

    @Override // com.lanvelor.common.realname.dialog.ContentView
    protected void onCancelClick() {
        owner.onCancel();
    }

    @Override // com.lanvelor.common.realname.dialog.ContentView
    protected void onExtraClick() {
        owner.onExtra();
    }
}
