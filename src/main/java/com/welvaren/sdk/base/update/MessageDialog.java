package com.welvaren.sdk.base.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A message with an OK and an optional cancel button; subclasses act in onConfirm / onCancel.
 */
public class MessageDialog {

    protected final Context context;
    private String title;
    private String message;
    private String okText;
    private String cancelText;
    private boolean cancelable = true;
    private AlertDialog dialog;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public void setTexts(String title, String message, String okText, String cancelText) {
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(okText) ? "确定" : okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onConfirm();
                    }
                });
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    onCancel();
                }
            });
        }
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void onConfirm() {
    }

    protected void onCancel() {
    }
}
