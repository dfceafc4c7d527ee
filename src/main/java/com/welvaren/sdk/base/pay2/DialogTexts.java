package com.welvaren.sdk.base.pay2;

/**
 * Kinds of the pay dialog's messages.
 */
class DialogTexts {

	/** Something failed; the message offers to try again. */
	static final int ERROR = 1;
}
