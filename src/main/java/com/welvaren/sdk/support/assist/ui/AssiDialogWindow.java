/*
 * Dialog window used by AssiDialog: on dismiss it passes the dialog's Context and the owner's
 * current landscape flag to callback.onClose, or logs when there is no callback. On every window
 * focus change it sets soft input mode 18 again, undoing the 32 applied in AssiDialog.initDialog;
 * the other overrides only call super.
 */
package com.welvaren.sdk.support.assist.ui;

import android.app.Dialog;
import android.content.Context;

import com.welvaren.sdk.base.util.Logger;

class AssiDialogWindow extends Dialog {
    final AssiDialog owner;
    final Context dialogContext;

    AssiDialogWindow(AssiDialog owner, Context context, int themeResId, Context dialogContext) {
        super(context, themeResId);
        this.owner = owner;
        this.dialogContext = dialogContext;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if(owner.callback != null){
            owner.callback.onClose(dialogContext, owner.landscape);
        } else {
            Logger.log("mAssiListener is null");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getWindow().setSoftInputMode(18);
    }

    @Override
    public void show() {
        super.show();
    }
}
