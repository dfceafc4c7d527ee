package com.welvaren.common.utils.tool.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Plain system alert dialogs.
 */
public class DialogUtils {

    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /** Shows the message with one 确定 button. */
    public static void showTip(Context context, String message) {
        createBuilder(context).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
    }
}
