/*
 * Keeps at most one QR payment dialog open: show stores the caller's PayCallback, dismisses any
 * open dialog, then builds and shows a new one wired to ManagerPayListener.
 */
package com.lanvelor.common.fromfn.web.qrcode;

import android.content.Context;

import com.lanvelor.common.fromfn.web.PayCallback;
import com.lanvelor.common.fromfn.web.qrcode.ui.QrCodePayDialog;

public class QrCodePayManager {

    /**
     * Package-visible so ManagerPayListener can read it; replaced on each show call.
     */
    PayCallback listener;

    private QrCodePayDialog dialog;

    /**
     * 关闭
     */
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 弹出二维码支付界面
     */
    public void show(Context context, QrCodePayParams param, PayCallback listener) {

        this.listener = listener;

        close();
        dialog = new QrCodePayDialog(new ManagerPayListener(this));
        dialog.open(context, param.url);
        dialog.show();

    }

}
