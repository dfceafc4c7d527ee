/*
 * Connects dialog events to a QrCodePayManager: it dismisses the manager's dialog when the flow
 * ends and passes each event on to the manager's PayCallback without paramJson.
 */
package com.lanvelor.common.fromfn.web.qrcode;

class ManagerPayListener implements FuncQrCodePay.QrCodePayListener {
    final QrCodePayManager manager;

    ManagerPayListener(QrCodePayManager manager) {
        super();
        this.manager = manager;
    }

    @ Override
    public void onError(int errorCode, String errorMsg) {
        // Closing comes first, so the dialog is already gone when the caller hears of the error.
        manager.close();
        if (manager.listener != null) {
            manager.listener.onError(errorCode, errorMsg);
        }
    }

    @ Override
    public void onResult(int state, String syOrderId, String ext, String paramJson) {
        // Only state 1 closes the dialog; any other state is reported while the dialog stays open.
        if (state == 1) {
            manager.close();
        }
        if (manager.listener != null) {
            manager.listener.onResult(state, syOrderId, ext);
        }
    }

    @ Override
    public void onCreateOrder(String syOrderId, String ext, String paramJson) {
        if (manager.listener != null) {
            manager.listener.onCreateOrder(syOrderId, ext);
        }
    }

    @ Override
    public void onClose(String syOrderId, String ext, String paramJson) {
        manager.close();
        if (manager.listener != null) {
            manager.listener.onClose(syOrderId, ext);
        }
    }
}
