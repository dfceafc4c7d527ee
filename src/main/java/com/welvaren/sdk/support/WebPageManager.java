/*
 * Turns an assistant menu item into a web page URL and either shows that page in a dialog or, for
 * the forum item on a supported phone, hands off to the installed forum app by intent. showPage
 * and getWebUrl resolve the URL by the same item-type rules (forum, customer-service, plain web).
 * Both then validate and trim it and, when the item asks, append the shared query parameters from
 * SupportManager; getWebUrl only returns the string. Each newly opened page first releases and
 * closes the one held in currentPage, so one page is tracked at a time.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.welvaren.common.utils.tool.phone.PhoneValidator;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.handler.HandlerUtil;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.config.AssiItem;
import com.welvaren.sdk.support.config.AssiMenu;
import com.welvaren.sdk.support.config.SessionInfo;
import com.welvaren.sdk.support.config.WebInfo;

import java.util.List;

public class WebPageManager {
	
	private static WebPageManager instance;

	private final String TAG = WebPageManager.class.getSimpleName();

	/**
	 * The page opened last; it is replaced by each new page and cleared by closeCurrent.
	 */
	private SupportPanel currentPage;//记录当前页面
	
	/**
	 * Creates the instance on first use; the second null check under the class lock stops two
	 * racing threads from both constructing one.
	 */
	public static WebPageManager getInstance(){
		if(instance == null){
			synchronized (WebPageManager.class) {
				if(instance == null){
					instance = new WebPageManager();
				}
			}
		}
		return instance;
	}

	/**
	 * A null item does nothing. The type checks run one after another, so a SHOW_OCS item is
	 * rewritten into a SHOW_WEB item and then also goes through the SHOW_WEB branch, which reads
	 * the WebInfo set here.
	 */
	public void showPage(Context context,AssiItem item) {
		String url = "";
		boolean needParams = false;	
		boolean isFullScreen = false;

		if(item != null){
			HandlerUtil.init();
			if("SHOW_SOCIETY".equals(item.type)){
				
				// On a supported phone the forum item never opens a web page: temporary users go
				// to the bind flow and others go to the forum app, and both paths return early.
				if (PhoneValidator.isSupported(context)) {
					if(LoginManager.getInstance().getUserInfo().isTempUser()){
						EventManager.recordEvent(context, "assi", "acm_quanzi_bind_temp", "");
						WelvarenSDK.getInstance().notifyChanged("base", "showBindTemp", null);
						return;
					}else{
						/** 判断是否安装论坛app */
						EventManager.recordEvent(context, "assi", "acm_quanzi", "");
						SessionInfo session = (SessionInfo) item.data;
						// Failures such as a non-numeric forumsId or a failed activity start are
						// recorded as a failed event and swallowed.
						try {
							openForumsDetail(context, session);
						} catch (Exception e) {
							EventManager.recordEvent(context, "assi", "acm_quanzi_failed", "");
							e.printStackTrace();
						}
						return;
					}
				} else {
					EventManager.recordEvent(context, "assi", "acm_quanzi_web", "");
					isFullScreen = true;
					needParams = true;
					url = ((SessionInfo)item.data).url;
				}
			}

			// This changes the caller's item, which stays a SHOW_WEB item with addParams and
			// fullScreen set to 1 on later calls.
			if("SHOW_OCS".equals(item.type)){
				item.type = "SHOW_WEB";
				item.data = new WebInfo();
				((WebInfo)item.data).url = LoginManager.baseUrl + "kefu/ser";
				((WebInfo)item.data).addParams = 1;
				((WebInfo)item.data).fullScreen = 1;
				url = LoginManager.baseUrl + "kefu/ser";
			}

			if("SHOW_WEB".equals(item.type)){
				if(item != null){
					if(AssiMenu.getName(item.id)!=null){
						EventManager.recordEvent(context, "assi", "acm_" + AssiMenu.getName(item.id).replace("assi_menu_", ""), "");
					}
				}
				WebInfo web = (WebInfo) item.data;
				// Full screen needs exactly 1, while any non-zero addParams turns parameter
				// appending on.
				isFullScreen = (web.fullScreen == 1) ? true : false;//判断是否全屏
				needParams = web.addParams != 0;
				url = web.url;
			}
			
			// An invalid URL is only logged, and the previous page stays open because closing
			// happens only on the valid branch.
			if(!isValidUrl(url)){
				Logger.error(TAG, "checkUrl , url is illegal");
			}else{
				if(currentPage != null){
					currentPage.release();
					currentPage.close();
					currentPage = null;
				}
				url = url.trim();
				String title = "";
				boolean fullscreen = isFullScreen;
				// webUrl keeps the trimmed URL before parameters are added, so the title matching
				// below ignores the appended query string.
				String webUrl = url;
				boolean isNoticeMod = false;
				if(needParams){
					if(url.indexOf("?") < 0){
						url += "?";
					}else{
						url += "&";
					}
					url += SupportManager.getInstance().getUrlParams();//拼接参数
					
					//菜单项7001额外拼接参数
					if(item.id == 7001){
						url += "&" + SupportManager.getInstance().getExtraParams();
					}
				}

				Logger.debug(TAG, "showWeb, url is " + url);

				// The account page is checked before the title chain, and it always opens with
				// isNoticeMod false.
				if(webUrl.contains("mycenter/main")){
					title = "账号设置";
					fullscreen = isFullScreen;
					PolicyDialog policy = new PolicyDialog(context, title, fullscreen, isNoticeMod);
					currentPage = new KefuDialog(context, policy, dismissListener, url);
					currentPage.show();
					return;
				}
				
				// The first matching substring wins, so the order of checks matters; a URL that
				// matches none gets the default title, which item 7001 overrides.
				if(webUrl.contains("/gift")){
					title = "游戏礼包";
				} else if(webUrl.contains("bbs.4399") || webUrl.contains("open_youxiquan")){
					title = "游戏论坛";
				} else if(webUrl.contains("/notice/home")){//公告
					title = "公告";
					isNoticeMod = true;
				} else if(webUrl.contains("/strategy/home")){
					title = "游戏攻略";
				} else if(webUrl.contains("/kefu/faq")){
					title = "常见问题";
				} else if(webUrl.contains("/kefu/ser")){
					title = "客服中心";
				} else{
					title = "游戏官网";
					if(item.id == 7001){
						title = "领红包";
					}
				}
				PolicyDialog policy = new PolicyDialog(context, title, fullscreen, isNoticeMod);
				currentPage = new KefuDialog(context, policy, dismissListener, url);
				currentPage.show();
			}
		}
	}
	
	/**
	 * Opens url as given, without validation or added parameters, in a non-fullscreen dialog that
	 * replaces any current page.
	 */
	public void showDebugPage(Context context,String url){
		if(currentPage != null){
			currentPage.release();
			currentPage.close();
			currentPage = null;
		}
		PolicyDialog policy = new PolicyDialog(context, "webview调试", false, false);
		currentPage = new KefuDialog(context, policy, dismissListener, url);
		currentPage.show();
	}

	/**
	 * Follows showPage's URL rules but opens nothing and leaves the item unchanged; it still
	 * records the same menu events. It returns an empty string for a null item, for the forum item
	 * on a supported phone, and for an invalid URL.
	 */
	public String getWebUrl(Context context, AssiItem item){
		String url = "";
		boolean needParams = false;	

		if(item == null){
			return url;
		}else{
			if("SHOW_SOCIETY".equals(item.type)){
				if (PhoneValidator.isSupported(context)) {
					if(LoginManager.getInstance().getUserInfo().isTempUser()){
						return "";
					}else{
						return "";
					}
				} else {
					EventManager.recordEvent(context, "assi", "acm_quanzi_web", "");
					needParams = true;
					url = ((SessionInfo)item.data).url;
				}
			}

			if("SHOW_OCS".equals(item.type)){
				needParams = true;
				url = LoginManager.baseUrl + "kefu/ser";
			}

			if("SHOW_WEB".equals(item.type)){
				if(item != null){
					if(AssiMenu.getName(item.id)!=null){
						EventManager.recordEvent(context, "assi", "acm_" + AssiMenu.getName(item.id).replace("assi_menu_", ""), "");
					}
				}
				WebInfo web = (WebInfo) item.data;
				needParams = web.addParams != 0;
				url = web.url;
			}
		}

		if(!isValidUrl(url)){
			Logger.error(TAG, "checkUrl , url is illegal");
			return "";
		}else{
			url = url.trim();
			if(needParams){
				if(url.indexOf("?") < 0){
					url += "?";
				}else{
					url += "&";
				}
				url += SupportManager.getInstance().getUrlParams();//拼接参数
				
				//菜单项7001额外拼接参数
				if(item.id == 7001){
					url += "&" + SupportManager.getInstance().getExtraParams();
				}
			}

			Logger.debug(TAG, "get Web url is： " + url);
		}
		return url;
	}

	/**
	 * Closes the page without calling release(), unlike the replacement path in showPage.
	 */
	public void closeCurrent(){
		if(currentPage != null){
			currentPage.close();
			currentPage = null;
		}
	}
	
	/**
	 * A single listener bound to this manager is shared by every dialog it opens.
	 */
	private DialogInterface.OnDismissListener dismissListener = new PageDismissListener(this);
	
	/**
	 * 跳转到论坛详情页
	 * @param context
	 * @param sessionInfo
	 */
	private void openForumsDetail(Context context, SessionInfo sessionInfo){
		// Only the game center gets the intent, which carries the access token.
		Intent intent = new Intent("com.m4399.gamecenter.action.FORUMS_DETAILS").setPackage(PhoneValidator.FORUMS_PACKAGE);
		// Extras are added and the activity started only when some activity resolves the intent;
		// otherwise nothing happens and no failure event is recorded.
		List<?> appList = context.getPackageManager().queryIntentActivities (intent, 32);
		if (appList.size() != 0) {
			intent.putExtra("client_id", sessionInfo.clientId);
			// forumsId is parsed as an int, so a non-numeric value throws here, and showPage
			// catches that.
			if(!"".equals(sessionInfo.forumsId) && sessionInfo.forumsId != null){
				intent.putExtra("forums_id", Integer.parseInt(sessionInfo.forumsId));
			}
			intent.putExtra("uid", sessionInfo.uid);
			intent.putExtra("access_token", sessionInfo.accessToken);
			context.startActivity(intent);
		}
	}
	
	private boolean isValidUrl(String url){
		if(url == null || url.trim().length() == 0 || url.trim().equalsIgnoreCase("http://") || url.trim().equalsIgnoreCase("https://")){
			return false;
		}
		return true;
	}
	
	/**
	 * 获取当前页面
	 * @return
	 */
	public SupportPanel getCurrentPage(){
		return currentPage;
	}
}
