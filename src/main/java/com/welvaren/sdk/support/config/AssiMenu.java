package com.welvaren.sdk.support.config;

/**
 * The assistant's menu ids: their event names, icons and titles.
 */
public class AssiMenu {

	/** id, key, title */
	static final Object[][] MENUS = {
			{1001, "account", "账号"},
			{1002, "gift", "礼包"},
			{1003, "society", "论坛"},
			{2001, "notice", "公告"},
			{2002, "strategy", "攻略"},
			{2003, "ocs", "客服"},
			{4001, "back", "返回游戏"},
			{4002, "screen", "横屏"},
			{7001, "hongbao", "领红包"},
	};

	static Object[] find(int id) {
		for (Object[] menu : MENUS) {
			if ((Integer) menu[0] == id) {
				return menu;
			}
		}
		return null;
	}

	/** "assi_menu_" + the key of the id, or null for an id that is not on the menu. */
	public static String getName(int id) {
		Object[] menu = find(id);
		return menu == null ? null : "assi_menu_" + menu[1];
	}
}
