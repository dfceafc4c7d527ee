package com.welvaren.sdk.support.assist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.SupportManager;
import com.welvaren.sdk.support.assist.ui.AssiDialogManager;
import com.welvaren.sdk.support.config.AssiItem;
import com.welvaren.sdk.support.config.AssiItemInfo;

/**
 * Menu items of the assistant.
 */
public class AssiUtils {

	public static String getTitle(AssiItem item) {
		return AssiItemInfo.getIconAndTitle(item.id)[1];
	}

	/**
	 * An item without a page: the game's listener of the item hears it (what = the item id);
	 * without a listener the assistant closes, back to the game.
	 */
	public static void openItem(Context context, AssiItem item) {
		Handler.Callback callback = SupportManager.getInstance().getCallback(item.id);
		if (callback != null) {
			Message msg = Message.obtain();
			msg.what = item.id;
			msg.obj = context;
			callback.handleMessage(msg);
		} else {
			Logger.log("assi item " + item.id + " has no page, back to game");
			AssiDialogManager.getInstance().hide();
		}
	}
}
