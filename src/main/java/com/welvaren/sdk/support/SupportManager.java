package com.welvaren.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import com.welvaren.sdk.ConfigStore;
import com.welvaren.sdk.QueryBuilder;
import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.sdk.support.assist.AssiUtils;
import com.welvaren.sdk.support.assist.ui.AssiDialogManager;
import com.welvaren.sdk.support.config.AssiItem;
import com.welvaren.sdk.support.config.FloatConfig;
import com.welvaren.sdk.support.config.WebInfo;

/**
 * The assistant's menu and pages. The menu is the floating-menu config the server sends with
 * the SDK config (key "float_config"); its pages get the session parameters appended.
 */
public class SupportManager {

	private static final SupportManager INSTANCE = new SupportManager();

	private final SparseArray<Handler.Callback> itemCallbacks = new SparseArray<Handler.Callback>();
	private String loadedConfig = "";
	private FloatConfig floatConfig;

	public static SupportManager getInstance() {
		return INSTANCE;
	}

	/** The menu from the server config, or null when the server sent none or a broken one. */
	public synchronized FloatConfig getFloatConfig() {
		String json = ConfigStore.get("float_config");
		if (!json.equals(loadedConfig)) {
			loadedConfig = json;
			floatConfig = json.length() == 0 ? null : FloatConfig.parse(json);
		}
		return floatConfig;
	}

	/** The common parameters, uid and token of the player, as an URL query. */
	public String getUrlParams() {
		RequestParams params = new RequestParams();
		Context context = WelvarenSDK.getInstance().getContext();
		if (context != null) {
			RequestManager.getInstance(context).addCommonParams(params);
		}
		LoginManager.UserInfo user = LoginManager.getInstance().getUserInfo();
		params.put("uid", user == null ? "" : user.uid);
		params.put("access_token", user == null ? "" : user.oauthToken);
		return QueryBuilder.toQueryString(params);
	}

	/** The values of the menu's metaData, for the red-packet page (7001). */
	public String getExtraParams() {
		FloatConfig config = getFloatConfig();
		return config == null || config.metaData == null ? "" : config.metaData.toQuery();
	}

	/** Opens the assistant dialog in the SDK's activity. */
	public void showAssistDialog(Activity activity) {
		AssiDialogManager.getInstance().show(activity, getFloatConfig());
	}

	/** The page address of a menu id, "" when the menu has no page for it. */
	public String getPageContent(Context context, int itemId) {
		AssiItem item = findItem(itemId);
		return item == null ? "" : WebPageManager.getInstance().getWebUrl(context, item);
	}

	/** Opens the page of a menu id in its own dialog; an item without page runs its listener. */
	public void showItem(Context context, int itemId) {
		AssiItem item = findItem(itemId);
		if (item == null) {
			return;
		}
		if (getPageContent(context, itemId).length() == 0) {
			AssiUtils.openItem(context, item);
		} else {
			WebPageManager.getInstance().showPage(context, item);
		}
	}

	/** The player's account page (user center). */
	public void showUserCenter(Activity activity) {
		AssiItem item = new AssiItem();
		item.id = 1001;
		item.type = "SHOW_WEB";
		WebInfo web = new WebInfo();
		web.url = LoginManager.baseUrl + "mycenter/main";
		web.addParams = 1;
		item.data = web;
		WebPageManager.getInstance().showPage(activity, item);
	}

	/**
	 * The menu for the game's own assistant buttons: item id -> a listener that opens the item.
	 * Null while the server has sent no menu.
	 */
	public SparseArray<View.OnClickListener> getAssiFuncList() {
		FloatConfig config = getFloatConfig();
		if (config == null || config.menus == null) {
			return null;
		}
		SparseArray<View.OnClickListener> funcs = new SparseArray<View.OnClickListener>();
		for (Object menu : config.menus) {
			final int id = ((AssiItem) menu).id;
			funcs.put(id, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showItem(v.getContext(), id);
				}
			});
		}
		return funcs;
	}

	/** The game's listener of a menu id that has no page. */
	public void registerCallback(int itemId, Handler.Callback callback) {
		itemCallbacks.put(itemId, callback);
	}

	public Handler.Callback getCallback(int itemId) {
		return itemCallbacks.get(itemId);
	}

	/** Opens any address in a page dialog (for testing pages). */
	public void showUrl(Context context, String url) {
		WebPageManager.getInstance().showDebugPage(context, url);
	}

	private AssiItem findItem(int itemId) {
		FloatConfig config = getFloatConfig();
		if (config == null || config.menus == null) {
			return null;
		}
		for (Object menu : config.menus) {
			if (((AssiItem) menu).id == itemId) {
				return (AssiItem) menu;
			}
		}
		return null;
	}
}
