/*
 * Holds the page address that QrCodePayManager.show loads into the dialog's web view.
 */
package com.lanvelor.common.fromfn.web.qrcode;

public class QrCodePayParams {

    /**
     * 二维码支付充值界面
     */
    public String url;

}
