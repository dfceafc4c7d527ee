package com.lanvelor.common.realname.ui.dialog.tip;

import android.os.Handler;
import android.os.Message;

/**
 * 超时消息（what 1）到达时关闭提示框。
 */
class TipHandlerCallback implements Handler.Callback {
    final TipDialog owner;

    TipHandlerCallback(TipDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            owner.dismiss();
            return true;
        }
        return false;
    }
}
