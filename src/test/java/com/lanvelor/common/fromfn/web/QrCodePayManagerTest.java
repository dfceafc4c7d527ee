package com.lanvelor.common.fromfn.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvelor.common.fromfn.web.qrcode.QrCodePayParams;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QrCodePayManagerTest {
	static final String PAGE = "file:///android_asset/fnweb/qrcodepay.html?pay_money=6&callback_info=cb";

	static class Results implements QrCodePayManager.PayCallback {
		final List<String> events = new ArrayList<>();

		public void onResult(int state, String syOrderId, String ext) {
			events.add("result " + state + " " + syOrderId + " " + ext);
		}

		public void onStatus(String type, String data) {
		}

		public void onPayResult(String type, String data) {
		}

		public void onError(int code, String msg) {
			events.add("error " + code);
		}

		public void onCreateOrder(String syOrderId, String ext) {
			events.add("order " + syOrderId + " " + ext);
		}

		public void onClose(String syOrderId, String ext) {
			events.add("close " + syOrderId + " " + ext);
		}
	}

	private WebView open(Results results) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		QrCodePayParams params = new QrCodePayParams();
		params.url = PAGE;
		QrCodePayManager.getInstance().startPay(activity, params, results);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView web = CaptchaManagerTest.find(dialog.getWindow().getDecorView(), WebView.class);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		return web;
	}

	@Test
	public void pageCreatesOrderAndPaidResultClosesDialog() throws Exception {
		Results results = new Results();
		WebView web = open(results);

		FNJSLibTest.jsInvoke(web, "{\"_api_\":\"qrcodePayCreateOrder\",\"_id_\":\"1\",\"syOrderId\":\"o1\",\"ext\":\"cb\"}");
		assertEquals(1, FNJSLibTest.reply(shadowOf(web).getLastEvaluatedJavascript()).getInt("code"));
		FNJSLibTest.jsInvoke(web, "{\"_api_\":\"qrcodePayResult\",\"_id_\":\"2\",\"syOrderId\":\"o1\",\"ext\":\"cb\",\"state\":0}");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		FNJSLibTest.jsInvoke(web, "{\"_api_\":\"qrcodePayResult\",\"_id_\":\"3\",\"syOrderId\":\"o1\",\"ext\":\"cb\",\"state\":1}");

		assertEquals("[order o1 cb, result 0 o1 cb, result 1 o1 cb]", results.events.toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pageCloseReportsCloseAndBadCallGetsErrorReply() throws Exception {
		Results results = new Results();
		WebView web = open(results);

		FNJSLibTest.jsInvoke(web, "{\"_api_\":\"qrcodePayResult\",\"_id_\":\"1\",\"syOrderId\":\"o2\"}");
		assertEquals(-1, FNJSLibTest.reply(shadowOf(web).getLastEvaluatedJavascript()).getInt("code"));
		FNJSLibTest.jsInvoke(web, "{\"_api_\":\"qrcodePayClose\",\"_id_\":\"2\",\"syOrderId\":\"o2\",\"ext\":\"\"}");

		assertEquals("[close o2 ]", results.events.toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** What the WebView hands its client for a request of the page. */
	private static WebResourceRequest request(boolean mainFrame) {
		return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
				new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> "isForMainFrame".equals(m.getName()) ? mainFrame : null);
	}

	@Test
	public void resourceHttpErrorKeepsDialogAndMainPageErrorClosesIt() {
		Results results = new Results();
		WebView web = open(results);
		WebViewClient client = shadowOf(web).getWebViewClient();

		client.onReceivedHttpError(web, request(false), new WebResourceResponse("image/png", null, 404, "Not Found", null, null));
		assertEquals("[]", results.events.toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		client.onReceivedHttpError(web, request(true), new WebResourceResponse("text/html", null, 502, "Bad Gateway", null, null));
		assertEquals("[error 502]", results.events.toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
