/*
 * Runnable that shows a short toast with the unread message count on the given activity; it is
 * meant to be posted to the UI thread, for example through runOnUiThread.
 */
package com.lanvelor.fnsdk.demo;

import android.widget.Toast;

class UnreadToast implements Runnable {

            private final FNBaseActivity activity;
            private final int count;

            UnreadToast(FNBaseActivity activity, int count) {
                this.activity = activity;
                this.count = count;
            }

            @Override
            public void run() {
                    Toast.makeText(activity, "未读消息条数：" + count ,Toast.LENGTH_SHORT).show();
            }
        }
