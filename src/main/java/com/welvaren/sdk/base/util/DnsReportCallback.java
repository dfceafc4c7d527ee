/*
 * Logs a DNS lookup result and records it as a "login_failed" event, with "dns_s" for code 1 and
 * "dns_f" for code 0; other codes are ignored.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;

import com.welvaren.sdk.base.event.EventManager;

final class DnsReportCallback implements ErrorMessages.DnsResultCallback {
	
	final String host;
	final int port;
	final String source;
	final Context context;
	
	DnsReportCallback(String host, int port, String source, Context context) {
		this.host = host;
		this.port = port;
		this.source = source;
		this.context = context;
	}
	public void onDnsResult(int result, String ip) {
		if (result == 1) {
			String msg = host + '#' + ip + '#' + port + '#' + source;
			Logger.info(ErrorMessages.TAG, "DNS SUCCESS:" + msg);
			EventManager.recordEvent(context, "login_failed", "dns_s", msg);
		} else if (result == 0) {
			String msg = host + '#' + ip + '#' + port + '#' + source;
			Logger.info(ErrorMessages.TAG, "DNS failure:" + msg);
			EventManager.recordEvent(context, "login_failed", "dns_f", msg);
		}
	}
	
}

//END OF FILE[DnsReportCallback.java]
