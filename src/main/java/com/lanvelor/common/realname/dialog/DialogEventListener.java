package com.lanvelor.common.realname.dialog;

/**
 * 弹框显示后通知所属 BaseDialog。
 */
class DialogEventListener implements DialogFactory.ShowCallback {
    final BaseDialog owner;

    DialogEventListener(BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogReady() {
        owner.onShown();
    }
}
