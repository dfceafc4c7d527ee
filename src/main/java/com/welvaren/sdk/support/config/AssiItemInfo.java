package com.welvaren.sdk.support.config;

/**
 * How a menu id shows in the assistant's bar.
 */
public class AssiItemInfo {

	/** [0] the icon's file name without ".png", [1] the title. */
	public static String[] getIconAndTitle(int id) {
		Object[] menu = AssiMenu.find(id);
		if (menu == null) {
			return new String[]{"assi_icon_default", ""};
		}
		return new String[]{"assi_icon_" + menu[1], (String) menu[2]};
	}
}
