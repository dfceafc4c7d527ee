package com.lanvelor.common.realname.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 创建实名制弹框用的 Dialog：无标题、透明背景；显示后通知 ShowCallback。
 */
public class DialogFactory {

    public interface ShowCallback {
        void onDialogReady();
    }

    public static Dialog create(Context context) {
        return create(context, null);
    }

    public static Dialog create(Context context, final ShowCallback callback) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (callback != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    callback.onDialogReady();
                }
            });
        }
        return dialog;
    }
}
