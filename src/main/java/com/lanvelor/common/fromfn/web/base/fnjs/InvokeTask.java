/*
 * Runnable that postMessage posts after ready(); it runs one message through handleMessage.
 */
package com.lanvelor.common.fromfn.web.base.fnjs;

class InvokeTask implements Runnable {
	final FNJSLib lib;
	final String message;

	InvokeTask(FNJSLib lib, String message) {
		this.lib = lib;
		this.message = message;
	}

	@Override
	public void run() {
		lib.handleMessage(message);
	}
}
