/*
 * Clickable text span that forwards a tap to the dialog callback's onServiceClick and draws its
 * text in a colour from the style table.
 */
package com.lanvelor.common.realname.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanvelor.common.realname.ui.UiStyleManager;

class ServiceLinkSpan extends ClickableSpan {
    final RealNameDialog2 owner;

    ServiceLinkSpan(RealNameDialog2 realNameDialog2) {
        owner = realNameDialog2;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View view) {
        owner.callback.onServiceClick();
    }

    @Override // android.text.style.ClickableSpan
    public void updateDrawState(TextPaint textPaint) {
        // The colour comes from the UI style table, and the underline a ClickableSpan draws by
        // default is turned off.
        textPaint.setColor(UiStyleManager.getInstance().getValue("rn_dialog_kefu_tips_notice_text_color"));
        textPaint.setUnderlineText(false);
    }
}
