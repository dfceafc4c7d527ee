/*
 * WebView client for the captcha page. It registers the functions the page can call through the
 * JavaScript bridge and adds DebugLog output to page, resource and error callbacks. Each override
 * delegates to AbsFNWebViewClient, so loading and error handling stay those of the base class and
 * only logging is added. The FuncCaptcha wrapper is the link from the page to the captcha result
 * handling.
 */
package com.lanvelor.common.fromfn.web.captcha.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.CaptchaManager;
import com.lanvelor.common.fromfn.web.FuncRegistry;
import com.lanvelor.common.fromfn.web.base.web.AbsFNWebViewClient;
import com.lanvelor.common.fromfn.web.base.web.JsBridge;
import com.lanvelor.common.fromfn.web.captcha.FuncCaptcha;
import com.lanvelor.common.fromfn.web.log.DebugLog;

public class CaptchaWebClient extends AbsFNWebViewClient {

    public CaptchaWebClient(WebView mWebView) {
        super(mWebView);
    }

    @Override
    public void onAddFuncWrapper(JsBridge jsBridge) {
        // Shared functions go in first, then a FuncCaptcha wired to the result from CaptchaManager.
        jsBridge.addFuncWrappers(FuncRegistry.getFuncs());

        FuncCaptcha funcCaptcha = new FuncCaptcha();
        // The listener is taken from CaptchaManager.getInstance().getResult() and attached before
        // the wrapper goes on the bridge.
        funcCaptcha.setFuncCaptchaListener(CaptchaManager.getInstance().getResult());
        jsBridge.addFuncWrapper(funcCaptcha);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        DebugLog.logDefault("onPageFinished url:" + url);
        // The progress is only logged, whether or not it has reached 100. Both branches fall
        // through to the base class.
        if (view.getProgress() == 100) {
            DebugLog.logDefault("onPageFinished Progress 100");

        } else {
            DebugLog.logDefault("onPageFinished Progress:" + view.getProgress());
        }

        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // getErrorCode and getDescription need API 23, so older devices log the error's toString
        // instead.
        if (Build.VERSION.SDK_INT >= 23) {
            DebugLog.logDefault("=== onReceivedError ===: code: " + error.getErrorCode() + "msg: " + error.getDescription().toString());
        } else {
            DebugLog.logDefault("=== onReceivedError ===: code: " + error.toString());
        }

        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The older overload, deprecated since API 23. Here the base class runs before the log
        // line, unlike in the newer overload.
        super.onReceivedError(view, errorCode, description, failingUrl);
        DebugLog.logDefault("=== onReceivedError2 ==" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Status code, reason phrase and request URL are read only from API 23 up. Below that, the
        // response encoding is logged in their place.
        if (Build.VERSION.SDK_INT >= 23) {
            DebugLog.logDefault("=== onReceivedHttpError ===: msg: " + errorResponse.getReasonPhrase() +
                    "   code: " + errorResponse.getStatusCode() + " url: " + request.getUrl());

        } else {
            DebugLog.logDefault("=== onReceivedHttpError ===: code: " + errorResponse.getEncoding());
        }

        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // The base class handles the certificate request before it is logged.
        super.onReceivedClientCertRequest(view, request);
        DebugLog.logDefault("onReceivedClientCertRequest:" + request.toString());
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Only the host is logged; handler and realm go to the base class unchanged.
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
        DebugLog.logDefault("onReceivedHttpAuthRequest:" + host);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        // The base class chooses between cancelMsg and continueMsg; here only the event is noted.
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
        DebugLog.logDefault("onTooManyRedirects:");
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        // Logs the URL once the base class has handled the commit.
        super.onPageCommitVisible(view, url);
        DebugLog.logDefault("onPageCommitVisible:" + url);
    }


    @Override
    public void onLoadResource(WebView view, String url) {
        // Called for each resource the page loads, so every resource adds three log lines: its
        // URL, the current progress and the view's original URL.
        super.onLoadResource(view, url);
        DebugLog.logDefault("onLoadResource:" + url);
        DebugLog.logDefault("onLoadResource Progress:" + view.getProgress());
        DebugLog.logDefault("onLoadResource OriginalUrl:" + view.getOriginalUrl());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The start URL is logged before the base class runs.
        DebugLog.logDefault("page start url:" + url);
        super.onPageStarted(view, url, favicon);
    }

}
