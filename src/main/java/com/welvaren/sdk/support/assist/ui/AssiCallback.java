package com.welvaren.sdk.support.assist.ui;

import android.content.Context;
import android.webkit.WebView;

import com.welvaren.sdk.support.config.AssiItem;

/**
 * What the assistant dialog tells its manager.
 */
interface AssiCallback {
    void onShow();

    /** The dialog closed in the given orientation. */
    void onClose(Context context, boolean landscape);

    void onItemClick(AssiItem item);

    /** Keeps the page of an item, so it is shown again without loading. */
    void bindWebView(AssiItem item, WebView webView);

    void onOpenSuccess(String url, AssiItem item);

    WebView getWebView(AssiItem item);

    /** The customer-service item was opened: its unread badge goes. */
    void clearNotice();
}
