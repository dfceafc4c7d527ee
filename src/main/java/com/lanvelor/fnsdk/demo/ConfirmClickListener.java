/*
 * Dialog button listener that always dismisses the dialog first and then calls the optional
 * OnConfirmListener; a null listener just closes the dialog. The which index is ignored, so one
 * instance works for any button.
 */
package com.lanvelor.fnsdk.demo;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

        // 点击确认后的回调
        interface OnConfirmListener {
            void onClick();
        }

        private final OnConfirmListener listener;

        ConfirmClickListener(OnConfirmListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick();
            }
        }
    }
