package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Window;

/**
 * Plain dialogs without a title or frame, for the SDK's own views.
 */
public class DialogFactory {

    /** Hears the back key and the closing of a dialog made here. */
    public interface DialogListener {
        /** True when the back key was handled and the dialog stays. */
        boolean onBack();

        void onDismiss();
    }

    public static Dialog create(Context context, final DialogListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setCanceledOnTouchOutside(false);
        if (listener != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                            && listener.onBack();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    listener.onDismiss();
                }
            });
        }
        return dialog;
    }

    public static Dialog createDialog(Context context, DialogListener listener) {
        return create(context, listener);
    }
}
