/*
 * Completes BgpManager.requestSync: stores the response and its message in the shared one-element
 * array, then releases the waiting thread.
 */
package com.welvaren.sdk.base.util;

import com.lanvelor.common.bgp2.flow.BgpBack;
import com.lanvelor.common.bgp2.flow.BgpResponse;

import java.util.concurrent.CountDownLatch;

final class SyncBgpCallback implements BgpBack {
	final BgpResponse[] responses;
	final CountDownLatch latch;
	SyncBgpCallback(BgpResponse[] responses, CountDownLatch latch) {
		this.responses = responses;
		this.latch = latch;
	}
	public void onBack(int code, String msg, BgpResponse response) {
		responses[0] = response;	
		// The array is written before countDown, so the waiting thread sees the response once it
		// wakes.
		responses[0].msg = msg;
		latch.countDown();
	}

}

//END OF FILE[SyncBgpCallback.java]
