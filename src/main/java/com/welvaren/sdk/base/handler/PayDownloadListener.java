package com.welvaren.sdk.base.handler;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.welvaren.sdk.base.util.Logger;

/**
 * A download from the web pay page (for example a pay app) goes to the browser.
 */
class PayDownloadListener implements DownloadListener {

	final WebPayHandler handler;

	PayDownloadListener(WebPayHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		try {
			handler.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			Logger.log("no app downloads " + url);
		}
	}
}
