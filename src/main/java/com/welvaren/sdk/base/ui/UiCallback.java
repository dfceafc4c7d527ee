package com.welvaren.sdk.base.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A tip or confirm dialog whose answers come back through overridable methods. The positive
 * button calls onConfirm then onDone, the negative one onCancel; when the dialog has closed,
 * onDismiss then onBack run (control goes back to the caller). If it cannot show, onError runs.
 * Style 1 shows only the positive button.
 */
public abstract class UiCallback {

    protected final Context context;
    private String title;
    private String message;
    private String confirmText = "确定";
    private String cancelText;
    private int style = 2;
    private boolean cancelable = true;

    public UiCallback(Context context) {
        this.context = context;
    }

    public void setContent(String title, String message, String confirmText, String cancelText) {
        this.title = title;
        this.message = message;
        if (!TextUtils.isEmpty(confirmText)) {
            this.confirmText = confirmText;
        }
        this.cancelText = cancelText;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onConfirm();
                            onDone();
                        }
                    });
            if (style != 1 && !TextUtils.isEmpty(cancelText)) {
                builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancel();
                    }
                });
            }
            AlertDialog dialog = builder.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    UiCallback.this.onDismiss();
                    onBack();
                }
            });
            dialog.show();
        } catch (Exception e) {
            onError();
        }
    }

    public void onConfirm() {
    }

    public void onCancel() {
    }

    public void onDismiss() {
    }

    public void onDone() {
    }

    public void onBack() {
    }

    public void onError() {
    }
}
