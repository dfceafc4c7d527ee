/*
 * Runnable posted by flushPending; on the handler's thread it passes each queued message, in queue
 * order, to handleMessage.
 */
package com.lanvelor.common.fromfn.web.base.fnjs;

import java.util.Iterator;
import java.util.List;

class FlushTask implements Runnable {
	final FNJSLib lib;
	final List messages;

	FlushTask(FNJSLib lib, List messages) {
		this.lib = lib;
		this.messages = messages;
	}

	@Override
	public void run() {
		for (Iterator it = this.messages.iterator(); it.hasNext();) {
			String msg = (String) it.next();

			this.lib.handleMessage(msg);
		}
	}
}
