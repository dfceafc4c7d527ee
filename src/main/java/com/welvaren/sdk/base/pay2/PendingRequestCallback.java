/*
 * Base callback that records every started request in a static list, so stopAll can mark them all
 * stopped at once. A callback joins the list in onStart and leaves it on success, failure or
 * cancel. Stopping only sets a flag; the request keeps running, and subclasses check isStopped
 * before using the result. It also logs each request URL and response.
 */
package com.welvaren.sdk.base.pay2;

import com.welvaren.sdk.base.util.Logger;

import java.util.ArrayList;

public abstract class PendingRequestCallback extends com.welvaren.xutils.http.callback.RequestCallBack {

	// callbacks of requests that have started and not yet finished
	private static ArrayList activeCallbacks = new ArrayList();
	/**
	 * Sets the stop flag on each registered callback and empties the list, so a callback that
	 * finishes later has nothing to remove.
	 */
	public static void stopAll() {
		for (Object obj : activeCallbacks) {
			if (obj != null) {
				((PendingRequestCallback) obj).stop();
			}
		}
		activeCallbacks.clear();
	}
	
	private static void register(PendingRequestCallback c) {
		try {
			if (c != null) {
				// The contains check keeps each callback in the list at most once.
				if (!activeCallbacks.contains(c)) {
					activeCallbacks.add(c);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void unregister(PendingRequestCallback c) {
		try {
			if (c != null) {
				if (activeCallbacks.contains(c)) {
					activeCallbacks.remove(c);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	abstract void onResultCode(int code, String msg);
	abstract void onData(Object data);

	public void logFailure(String tag, com.welvaren.xutils.exception.HttpException error, String errorMsg) {
		Logger.log("", "req fail "+tag+": \n"+errorMsg);
		error.printStackTrace();
	}
	
	public void logResult(String tag, com.welvaren.xutils.http.ResponseInfo result) {
		Logger.log("", "req result "+tag+": \n"+(String)result.result);
	}

	
	private boolean stopped = false;
	/**
	 * There is no way to clear the flag; once stopped, a callback stays stopped.
	 */
	public void stop() {
		stopped = true;
	}
	
	protected boolean isStopped() {
		return stopped;
	}

	
	@Override
	public void onCancelled() {
		super.onCancelled();
		unregister(this);
	}

	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException error, String errorMsg) {
		// Does not call the superclass; subclasses call this through super to leave the registry.
		unregister(this);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.log("", "req: \n"+getRequestUrl());
		register(this);
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo result) {
		unregister(this);
	}
}
