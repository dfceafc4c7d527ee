/*
 * Quick-login outcome callback: success or update with a cid and update tips, or error, optionally
 * with JSON.
 */
package com.welvaren.sdk.base.login.third;

import java.util.List;

import org.json.JSONObject;

public interface LoginListener {
	public void onSuccess(String cid, List updateTips);
	public void onUpdate(String cid, List updateTips);
	public void onError(int code, String msg);
	public void onErrorWithData(int code, String msg, JSONObject json);
}
