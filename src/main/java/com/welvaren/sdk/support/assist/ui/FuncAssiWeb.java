/*
 * Provides JavaScript-callable functions for the assistant page. titleChange and
 * unreadMessageNotify parse the page's JSON into notice models and dispatch them as "assi_notify"
 * events, and unreadMessageNotify may also broadcast the unread count to the SDK. showbrs opens a
 * given URL in an external activity. Each function reports back through the callback: 1 on
 * success, and -1 with a message on any failure. The two notice functions also dispatch an empty
 * "assi_notify" when they fail.
 */
package com.welvaren.sdk.support.assist.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.assist.ui.model.AssiNotice;
import com.welvaren.sdk.support.assist.ui.model.AssiNotifyBean;
import com.welvaren.sdk.support.config.AssiItem;
import com.welvaren.sdk.support.events.EventDispatcher;

import org.json.JSONObject;

public class FuncAssiWeb extends FNJSLib.CustomFuncWrapper  {
    
    /**
     * Assistant item passed to AssiNotifyBean.parse; it stays null until setItem is called.
     */
    private AssiItem mItem ;
    
	public void setItem(AssiItem item){
	    mItem = item;
	}
	

	public FuncAssiWeb() {
	}
	
	//显示通知栏 小助手未读数
	private void notifyAssiPlugin(int count,boolean isNeedShow,boolean isShowInHelper){
	    Logger.log(" isNeedShow :"+isNeedShow+" isShowInHelper:"+isShowInHelper);
	    
	    if(isNeedShow && isShowInHelper && !AssiDialogManager.getInstance().isShowing()){
            Bundle data = new Bundle();
            data.putInt("unReadCount", count);
            data.putBoolean("isShow", isNeedShow);
            data.putBoolean("isShowInHelper", isShowInHelper);
            WelvarenSDK.getInstance().notifyChanged("assistant", "unreadMessageNotify", data);
	    }else{
	        Logger.log("no need show in assi");
	    }
	}
	/**
	 * 公告js
	 * 
	 * @param paramJson
	 * @param callback
	 */
	public void titleChange(String paramJson, FNJSLib.ResultCallback callback) {
		try {
			Logger.log("titleChange paramJson: " + paramJson);

			AssiNotifyBean notifyBean = new AssiNotifyBean();
			// Parsing uses the current item, so notices are tied to the assistant entry this page
			// belongs to.
			notifyBean = notifyBean.parse(paramJson,mItem);
          	EventDispatcher.getInstance().dispatchEvent(1, "assi_notify", notifyBean);
          	
			if (null != callback) {
				callback.onResult(1, "succ", "");
			}
		} catch (Throwable t) {
			t.printStackTrace();
			if (null != callback) {
				callback.onResult(-1, t.toString(), "");
			}
		    // Listeners still receive an "assi_notify" event on failure, with an empty string in
		    // place of a bean.
		    EventDispatcher.getInstance().dispatchEvent(1, "assi_notify", "");
		}
	}

	public void unreadMessageNotify(String paramJson,FNJSLib.ResultCallback callback){
	    try{
	           Logger.log("unreadMessageNotify paramJson: " + paramJson);
	              AssiNotice assiNotice = new AssiNotice();
	              assiNotice = assiNotice.parse(paramJson);
	              
	              EventDispatcher.getInstance().dispatchEvent(1, "assi_notify", assiNotice);
	              // The unread count goes both to event listeners and, if notifyAssiPlugin's
	              // conditions hold, to the SDK-wide broadcast.
	              notifyAssiPlugin(assiNotice.getUnreadCount(), assiNotice.isNeedShow(), assiNotice.isShowInHelper());
	              
	              if (null != callback) {
	                      callback.onResult(1, "succ", "");
	              }
	      } catch (Throwable t) {
	              t.printStackTrace();
	              if (null != callback) {
	                      callback.onResult(-1, t.toString(), "");
	              }
	              EventDispatcher.getInstance().dispatchEvent(1, "assi_notify", "");
	              // Passing false flags keeps the failure path from broadcasting a count; it only
	              // logs.
	              notifyAssiPlugin(0, false, false);
	      }
	}
	/**
	 * 直接导向Browser
	 * 
	 * @param paramJson
	 */
	public void showbrs(String paramJson, FNJSLib.ResultCallback callback) {
		Logger.log("showbrs paramJson: " + paramJson);
		try {
			// The checks run in order: empty parameters, then a missing "url" key, then a missing
			// context, and each failure gets its own message. Malformed JSON or a failed activity
			// start lands in the catch below.
			if (!TextUtils.isEmpty(paramJson)) {
				JSONObject obj = new JSONObject(paramJson);
				if (obj.has("url")) {
					String url = obj.optString("url");
					Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse(url));
					Context context = getContext();
					if (null != context) {
						context.startActivity(intent);
						if (null != callback) {
							callback.onResult(1, "", "");
						}
					} else {
						if (null != callback) {
							callback.onResult(-1, "context is null", "");
						}
					}
				} else {
					if (null != callback) {
						callback.onResult(-1, "url is null", "");
				    }
			    }
			} else {
				if (null != callback) {
					callback.onResult(-1, "param is null", "");
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
			if (null != callback) {
				// Reports the exception message, which may be null, to the page as the failure
				// text.
				callback.onResult(-1, t.getMessage(), "");
			}
		}
	}

}
