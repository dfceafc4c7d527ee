package com.welvaren.sdk.base.pay2;

import android.content.Context;

/**
 * The pay dialog's content as the SDK shows it.
 */
class DefaultPayContent extends PayContent {

	DefaultPayContent(Context context) {
		super(context);
	}
}
