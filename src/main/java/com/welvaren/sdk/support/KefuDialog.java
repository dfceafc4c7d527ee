/*
 * Shows a support panel whose first page is a web view that loads the URL given to the
 * constructor. Its nested client logs each navigation and then hands it to the shared support
 * client's routing.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.welvaren.sdk.base.util.Logger;

public class KefuDialog extends SupportPanel {

    private final String tag = KefuDialog.class.getSimpleName();
    private String url = "";

    public KefuDialog(Context context, DialogConfig cfg, DialogInterface.OnDismissListener onDismissListener, String url) {
        super(context, cfg, onDismissListener);
        this.url = url;
        // This runs after both the superclass constructor and the url assignment, so the first
        // page loads the given address and not the empty default.
        refreshTitle();
    }

    private void refreshTitle() {
        FrameWebView fv = new FrameWebView(context);
        KefuWebViewClient wc = new KefuWebViewClient(this);
        fv.setClient(wc);
        // The new page takes the panel's current title. The page is pushed onto the panel before
        // its URL starts loading.
        fv.setTitle(dialog.getTitle());
        this.pushPage(fv, true);
        fv.loadUrl(url);
    }

    private class KefuWebViewClient extends SupportWebViewClient {
        public KefuWebViewClient(SupportPanel dialog) {
            super(dialog);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Logger.log(KefuDialog.this.tag, "shouldOverrideUrlLoading, url = " + url);
            Context context = view.getContext();

            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
