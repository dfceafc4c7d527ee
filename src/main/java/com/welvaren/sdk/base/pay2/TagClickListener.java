/*
 * Click handler for views tagged with a PayItemTag. A tag with a url opens that page through the
 * controller after a 1500 ms loading message. Otherwise, a tag with a message opens a cancelable
 * one-button dialog titled with the tag title or a default. A view with no tag, or with neither
 * url nor message, does nothing.
 */
package com.welvaren.sdk.base.pay2;

import android.app.AlertDialog;
import android.view.View;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.common.utils.tool.dialog.DialogUtils;

class TagClickListener implements View.OnClickListener {
    final PayController controller;

    TagClickListener(PayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        PayController.PayItemTag tag = (PayController.PayItemTag) view.getTag();
        if (tag != null) {
            // The url takes priority: when both url and message are set, only the page opens.
            if (StringUtils.isNotEmpty(tag.url)) {
                controller.showTimedLoading("正在加载...", 1500);
                controller.openWebPage(tag.url, "");
            } else if (StringUtils.isNotEmpty(tag.message)) {
                AlertDialog.Builder builder = DialogUtils.createBuilder(controller.getContext());
                if (StringUtils.isNotEmpty(tag.title)) {
                    builder.setTitle(tag.title);
                } else {
                    builder.setTitle("通知");
                    builder.setMessage(tag.message);
                }

                if (StringUtils.isNotEmpty(tag.message)) {
                    builder.setMessage(tag.message);
                } else {
                    builder.setMessage(tag.title);
                }

                // Being cancelable, the dialog also closes on the back key, not only through its
                // button.
                builder.setCancelable(true);
                builder.setPositiveButton("确定", new NoticeDialogListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }

    }
}
