package com.lanvelor.common.realname.dialog;

import android.content.DialogInterface;

/**
 * 实名弹框关闭时先通知回调，再释放弹框。
 */
class DismissListener implements DialogInterface.OnDismissListener {
    final RealNameDialog2 owner;

    DismissListener(RealNameDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.callback != null) {
            owner.callback.onDismiss();
        }
        owner.release();
    }
}
