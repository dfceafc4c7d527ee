/*
 * Runnable that shows a TipDialog with the given message, a countdown line in minutes and a 5000
 * ms timeout.
 */
package com.lanvelor.common.realname.playtime;

import android.content.Context;

import com.lanvelor.common.realname.ui.dialog.tip.TipDialog;

class OfflineWarningTask implements Runnable {

    final PlayTimeTask timer;
    final Context context;
    final String message;
    final long remainingSeconds;

    OfflineWarningTask(PlayTimeTask task, long remaining, Context ctx, String msg){
        this.timer = task;
        this.remainingSeconds = remaining;
        this.context = ctx;
        this.message = msg;
    }

    @Override
    public void run() {
        // 弹出下线提示
        long remainingMinutes = remainingSeconds < 0 ? 10 : remainingSeconds / 60;
        TipDialog offlineDialog = new TipDialog.Builder().setContext(context)
                .setConfirmText("知道了")
                .setContent(message)
                .setCountdownText("还有" + remainingMinutes + "分钟即将下线。")
                .setTimeout(5000).build();
        offlineDialog.show();
    }
}
