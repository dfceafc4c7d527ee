package com.lanvelor.common.fromfn.web.qrcode.ui;

import android.content.DialogInterface;

class QrCodeDismissListener implements DialogInterface.OnDismissListener {

    final QrCodePayDialog owner;

    QrCodeDismissListener(QrCodePayDialog home) {
        super();
        owner = home;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (owner.webView != null) {
            owner.webView.release();
            owner.webView = null;
        }
    }

}
