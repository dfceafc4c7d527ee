package com.welvaren.sdk.support.assist.ui;

import android.webkit.WebView;

import com.welvaren.sdk.support.config.AssiItem;

/**
 * The page of a menu item. The customer-service page (2003) is kept when the dialog closes, so
 * its messages still arrive; the others are destroyed.
 */
class WebViewHolder {
    final WebView webView;
    final boolean isCache;

    WebViewHolder(AssiItem item, WebView webView) {
        this.webView = webView;
        this.isCache = item.id == 2003;
    }

    void destroy() {
        webView.stopLoading();
        webView.destroy();
    }
}
