package com.welvaren.sdk.support.config;

/**
 * The page shown in place of one that failed to load; its link asks for the failed page again
 * (the web client reloads the failed address when "error.html" is opened).
 */
public class ErrorPage {
	public static final String HTML = "<html><head><meta charset=\"utf-8\">"
			+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head>"
			+ "<body style=\"text-align:center;color:#333333;padding-top:40px\">"
			+ "<p>网络不给力，页面加载失败</p>"
			+ "<p><a href=\"error.html\" style=\"color:#ff8a00\">点击重试</a></p>"
			+ "</body></html>";
}
