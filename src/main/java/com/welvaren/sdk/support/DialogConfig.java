package com.welvaren.sdk.support;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.welvaren.sdk.base.ui.DialogFactory;

import java.util.ArrayList;

/**
 * The dialog frame a support panel shows its pages in.
 */
public interface DialogConfig {
    TitleBarView getTitleBar();

    String getTitle();

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    /** The page's WebView has loaded url; the frame's toolbar now drives it. */
    void attachWebView(WebView webView, String url);

    void setListener(DialogFactory.DialogListener listener);

    void setTitleBarListener(TitleBarView.Listener listener);

    void setInputListener(InputHelper.Listener listener);

    void setInputText(String text);

    void watchEditTexts(ArrayList editTexts);

    void setInputEnabled(boolean enabled);

    void release();

    String getInputText();

    Object getView();

    void show();

    void dismiss();

    void unwatchEditTexts();
}
