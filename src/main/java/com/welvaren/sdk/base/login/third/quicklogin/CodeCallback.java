/*
 * Receives a numeric result code and message from a quick-login step.
 */
package com.welvaren.sdk.base.login.third.quicklogin;

/**
 * 一键登录结果码回调
 *
 */
public interface CodeCallback {

	void onCodeResult(int code, String msg);
}
