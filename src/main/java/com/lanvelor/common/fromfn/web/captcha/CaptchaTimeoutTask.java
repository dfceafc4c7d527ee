/*
 * Runs on the Timer thread and reports result code 2 with an empty token to its tracker.
 */
package com.lanvelor.common.fromfn.web.captcha;

import java.util.TimerTask;

class CaptchaTimeoutTask extends TimerTask {
	final CaptchaTracker owner;

	CaptchaTimeoutTask(CaptchaTracker owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.submitResult(2, "");
	}
}
