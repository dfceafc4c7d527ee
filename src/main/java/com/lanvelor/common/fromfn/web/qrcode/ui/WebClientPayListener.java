/*
 * Relays FuncQrCodePay events from the page to the listener currently set on QrCodePayWebClient,
 * reading it at each event, so a listener set later still receives them.
 */
package com.lanvelor.common.fromfn.web.qrcode.ui;

import com.lanvelor.common.fromfn.web.qrcode.FuncQrCodePay;

class WebClientPayListener implements FuncQrCodePay.QrCodePayListener {
    final QrCodePayWebClient client;

    WebClientPayListener(QrCodePayWebClient client) {
        super();
        this.client = client;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {

        if (client.payListener != null) {
            client.payListener.onError(errorCode, errorMsg);
        }
    }

    @Override
    public void onResult(int state, String syOrderId, String ext, String paramJson) {

        if (client.payListener != null) {
            client.payListener.onResult(state, syOrderId, ext, paramJson);
        }
    }

    @Override
    public void onCreateOrder(String syOrderId, String ext, String paramJson) {
        if (client.payListener != null) {
            client.payListener.onCreateOrder(syOrderId, ext, paramJson);
        }
        // A created order marks the page ready, so later main-frame load errors are no longer
        // reported; this happens even when no listener is attached.
        client.pageFinished = true;
    }

    @Override
    public void onClose(String syOrderId, String ext, String paramJson) {
        if (client.payListener != null) {
            client.payListener.onClose(syOrderId, ext, paramJson);
        }
    }
}
