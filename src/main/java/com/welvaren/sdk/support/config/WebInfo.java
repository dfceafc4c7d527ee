package com.welvaren.sdk.support.config;

/**
 * The page of a SHOW_WEB menu item: its address, whether the session parameters are appended
 * (addParams != 0) and whether it opens full screen (fullScreen == 1).
 */
public class WebInfo {
	public String url = "";
	public int addParams = 0;
	public int fullScreen = 0;

	public WebInfo() {
	}
}
