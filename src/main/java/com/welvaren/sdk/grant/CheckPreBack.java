package com.welvaren.sdk.grant;

/**
 * Passed to onCheckNeedPreShow; calling onBack goes on to the system permission request.
 */
public interface CheckPreBack {
	public void onBack();
}
