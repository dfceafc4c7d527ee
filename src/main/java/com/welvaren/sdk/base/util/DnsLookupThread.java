/*
 * Resolves a host name on its own thread and passes the outcome to a DnsResultCallback, which may
 * be null.
 */
package com.welvaren.sdk.base.util;

import android.text.TextUtils;

import java.net.InetAddress;

final class DnsLookupThread extends Thread {

	final String host;
	final ErrorMessages.DnsResultCallback callback;
	
	DnsLookupThread(String host, ErrorMessages.DnsResultCallback callback) {
		this.host = host;
		this.callback = callback;
	}
	
	public void run() {
		// result code: 1 = resolved, 0 = lookup failed
		try {
			// Any exception here, such as an unknown host, goes to the catch and is reported as
			// code 0 with an empty address.
			InetAddress address = InetAddress.getByName(host);
			String ip = address.getHostAddress();
			if (TextUtils.isEmpty(ip)) 
				ip = "";
			
			if (callback != null)
				callback.onDnsResult(1, ip);
		} catch (Exception e) {
			if (callback != null) 
				callback.onDnsResult(0, "");
		}
	}
}

//END OF FILE[DnsLookupThread.java]
