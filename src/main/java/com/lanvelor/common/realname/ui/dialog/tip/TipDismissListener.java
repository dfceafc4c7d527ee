package com.lanvelor.common.realname.ui.dialog.tip;

import android.content.DialogInterface;

/**
 * 提示框关闭后取消超时消息。
 */
class TipDismissListener implements DialogInterface.OnDismissListener {
    final TipDialog owner;

    TipDismissListener(TipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.cancelTimer();
    }
}
