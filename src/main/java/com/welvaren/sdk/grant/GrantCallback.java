package com.welvaren.sdk.grant;

/**
 * 每个申请的权限各回调一次：已授予、被拒绝，或不支持申请。
 */
public interface GrantCallback {
	public void onGranted(String permission);

	public void onGrantDeny(String permission);

	public void onGrantNoSupport(String permission);
}
