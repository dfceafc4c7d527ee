/*
 * A clickable text range that opens its URL and title in the SDK's webview screen and draws in a
 * fixed color without an underline.
 */
package com.welvaren.sdk.base.login.third.telecom.auth.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.chinatelecom.account.sdk.CtAuth;

public class PrivacySpan extends ClickableSpan {
    private Context context;
    private String url;
    private String title;
    private int color;

    public PrivacySpan(Context context, String url, String title, int color) {
        this.context = context;
        this.title = title;
        this.color = color;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        CtAuth.getInstance().openWebviewActivity(context, url, title);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A color of 0 leaves the paint's current color. super is not called, so this styling
        // replaces the default link styling.
        if (color != 0) {
            ds.setColor(color);
        }
        ds.setUnderlineText(false);
    }
}
