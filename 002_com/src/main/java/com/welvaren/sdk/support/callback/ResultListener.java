package com.welvaren.sdk.support.callback;

/**
 * The answer of an account step (for example whether the account must be bound before paying):
 * it started, its result, or why it failed.
 */
public interface ResultListener {

	void onStart();

	void onResult(Object result);

	void onError(String msg);
}
