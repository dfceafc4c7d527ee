/*
 * Acts as the listener for the WeChat account dialog: confirming copies the account name to the
 * clipboard as plain text, and both buttons return true.
 */
package com.welvaren.sdk.base.login.third.wechat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.text.TextUtils;

import com.welvaren.sdk.base.login.AlertDialogBuilder;

class CopyAccountCallback implements AlertDialogBuilder.DialogListener {
   final WeChatLogin owner;
   final String accountName;

   CopyAccountCallback(WeChatLogin owner, String accountName) {
      this.owner = owner;
      this.accountName = accountName;
   }

   @Override
   public boolean onCancel() {
      return true;
   }

   @Override
   public boolean onSubmit() {
      // An empty or null account copies nothing, and the API level 11 check guards ClipData, which
      // needs that level.
      if(!TextUtils.isEmpty(this.accountName) && Build.VERSION.SDK_INT >= 11) {
         ClipboardManager clipboard = (ClipboardManager)this.owner.context.getSystemService("clipboard");
         ClipData clip = android.content.ClipData.newPlainText("playerId", this.accountName);
         // getSystemService may return null, in which case the copy is skipped.
         if(clipboard != null) {
            clipboard.setPrimaryClip(clip);
         }
      }

      return true;
   }
}
