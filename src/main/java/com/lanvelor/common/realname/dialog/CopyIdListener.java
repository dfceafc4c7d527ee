/*
 * Copies the current player's id to the system clipboard under the label "playerId" when clicked,
 * then confirms with a long toast.
 */
package com.lanvelor.common.realname.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.lanvelor.common.realname.ui.RealNameConfig;

class CopyIdListener implements View.OnClickListener {
    final RealNameDialog2 owner;

    CopyIdListener(RealNameDialog2 realNameDialog2) {
        owner = realNameDialog2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) owner.getContext().getSystemService("clipboard");
        ClipData clip = ClipData.newPlainText("playerId", RealNameConfig.getInstance().getConfig().userInfo.playerInfo.playerId);
        // The clipboard service can come back null; then nothing is copied and no toast appears,
        // although the player id has already been read above.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(owner.context, "已复制", Toast.LENGTH_LONG).show();
        }
    }
}
