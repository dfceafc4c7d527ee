package com.lanvelor.common.realname.dialog;

import android.content.DialogInterface;

/**
 * 弹框关闭后释放所属 BaseDialog。
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final BaseDialog owner;

    DialogDismissListener(BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.release();
    }
}
