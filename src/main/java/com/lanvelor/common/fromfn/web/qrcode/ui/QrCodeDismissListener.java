/*
 * Releases the dialog's web view and clears the field whenever the dialog is dismissed, whether
 * through dismiss() or by the user cancelling it.
 */
package com.lanvelor.common.fromfn.web.qrcode.ui;

import android.content.DialogInterface;

class QrCodeDismissListener implements DialogInterface.OnDismissListener {

    final QrCodePayDialog owner;

    QrCodeDismissListener(QrCodePayDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (owner.webView != null) {
            owner.webView.release();
            owner.webView = null;
        }
    }

}
