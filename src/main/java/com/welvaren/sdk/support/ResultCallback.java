package com.welvaren.sdk.support;

/**
 * The answer of a check the SDK runs before going on (for example the real-name check before a
 * payment): it started, its result, or why it failed.
 */
public interface ResultCallback {

	void onCheckStart();

	void onResult(Object result);

	void onError(String msg);
}
