package com.lanvelor.common.realname.ui.dialog.tip;

import android.view.View;

/**
 * 点击“知道了”关闭提示框。
 */
class TipConfirmClickListener implements View.OnClickListener {
    final TipDialog owner;

    TipConfirmClickListener(TipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
