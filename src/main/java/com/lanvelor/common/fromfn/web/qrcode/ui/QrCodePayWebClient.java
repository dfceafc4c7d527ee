/*
 * Web view client for the payment page: it registers the shared bridge functions plus a
 * FuncQrCodePay whose events flow back through WebClientPayListener to the listener set here.
 * Main-frame load failures are reported as errors only until the page counts as ready, which
 * happens when it finishes loading or reports a created order; after that they are only logged.
 */
package com.lanvelor.common.fromfn.web.qrcode.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.FuncRegistry;
import com.lanvelor.common.fromfn.web.base.web.AbsFNWebViewClient;
import com.lanvelor.common.fromfn.web.base.web.JsBridge;
import com.lanvelor.common.fromfn.web.log.DebugLog;
import com.lanvelor.common.fromfn.web.qrcode.FuncQrCodePay;

public class QrCodePayWebClient extends AbsFNWebViewClient {

    public QrCodePayWebClient(WebView webView) {
        super(webView);
    }

    @Override
    public void onAddFuncWrapper(JsBridge jsBridge) {
        // All registered functions are added first, then a new FuncQrCodePay bound to this client;
        // WebClientPayListener reads payListener at each event, so the setter still takes effect
        // if called later.
        jsBridge.addFuncWrappers(FuncRegistry.getFuncs());
        FuncQrCodePay payFunc = new FuncQrCodePay();
        payFunc.setFuncQrCodePayListener(new WebClientPayListener(this));
        jsBridge.addFuncWrapper(payFunc);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        pageFinished = true;

    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        // -99 stands in for the code when the platform gives none; the text then falls back to the
        // error object's string form.
        int errorCode = -99;
        String description;
        if (Build.VERSION.SDK_INT >= 23) {
            errorCode = error.getErrorCode();
            description = error.getDescription().toString();
        } else {
            description = error.toString();
        }

        DebugLog.logDefault("=== onReceivedError ===: code: " + errorCode + "   msg: " + description);

        // Only main-frame failures before readiness count; a failing image or script, or any
        // failure once the page has loaded, is not passed to the listener.
        if (!pageFinished && payListener != null && request.isForMainFrame()) {
            payListener.onError(errorCode, description);
        }

        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

        String description = null;
        // -98 likewise marks an HTTP error that carries no status code.
        int statusCode = -98;
        if(Build.VERSION.SDK_INT >= 23) {
            statusCode = errorResponse.getStatusCode();
            description = errorResponse.getReasonPhrase();
        } else {
            description = errorResponse.getEncoding();
        }

        DebugLog.logDefault("=== onReceivedHttpError ===: msg: " + description+"   code: "+statusCode);
        if (!pageFinished && payListener != null && request.isForMainFrame()) {
            payListener.onError(statusCode, description);
        }
        super.onReceivedHttpError(view, request, errorResponse);
    }

    FuncQrCodePay.QrCodePayListener payListener;
    public void setFuncQrCodePayListener(FuncQrCodePay.QrCodePayListener listener) {
        this.payListener = listener;
    }

    /**
     * Set by onPageFinished or by an onCreateOrder from the page.
     */
    boolean pageFinished = false;



}
