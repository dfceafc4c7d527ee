package com.lanvelor.common.fromfn.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.captcha.CaptchaCallback;
import com.lanvelor.common.fromfn.web.captcha.CaptchaParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CaptchaManagerTest {
	static final String PAGE = "file:///android_asset/fnweb/captcha.html";

	static class Results implements CaptchaCallback {
		final List<String> events = new ArrayList<>();

		public void onVerifySuccess(int code, String token, String validate, String verifyTimes, String errMsg) {
			events.add("success " + code + " " + token + " " + validate + " " + verifyTimes);
		}

		public void onVerifyFailed(int code, String verifyTimes, String errMsg) {
			events.add("failed " + code + " " + verifyTimes);
		}

		public void onCancel() {
			events.add("cancel");
		}

		public void onLoadFailed() {
			events.add("loadFailed");
		}
	}

	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private Dialog start(Results results, int timeoutMillis, int maxRetries) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CaptchaParams params = new CaptchaParams();
		params.url = PAGE;
		params.verifyParam = "cid";
		params.showCloseButton = true;
		params.closeOnFail = true;
		params.timeoutMillis = timeoutMillis;
		params.maxRetries = maxRetries;
		CaptchaManager.getInstance().start(activity, params, results);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void pageLoadsAndReportsVerifyThenCancel() throws Exception {
		Results results = new Results();
		Dialog dialog = start(results, 60000, 3);
		assertTrue(dialog.isShowing());
		WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

		FNJSLibTest.jsInvoke(web, "{\"_api_\":\"innerCaptchaOnReady\",\"_id_\":\"1\"}");
		JSONObject reply = FNJSLibTest.reply(shadowOf(web).getLastEvaluatedJavascript());
		assertEquals("innerCaptchaOnReady", reply.getString("_api_"));
		assertEquals(1, reply.getInt("code"));

		FNJSLibTest.jsInvoke(web, "{\"_api_\":\"innerCaptchaOnVerify\",\"_id_\":\"2\",\"verify\":false,"
				+ "\"code\":1,\"verifytimes\":\"1\"}");
		FNJSLibTest.jsInvoke(web, "{\"_api_\":\"innerCaptchaOnVerify\",\"_id_\":\"3\",\"verify\":true,"
				+ "\"code\":0,\"token\":\"tk\",\"validate\":\"v\",\"verifytimes\":\"2\"}");
		FNJSLibTest.jsInvoke(web, "{\"_api_\":\"innerCaptchaOnClose\",\"_id_\":\"4\"}");

		assertEquals("[failed 1 1, success 0 tk v 2, cancel]", results.events.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void closeButtonCancels() {
		Results results = new Results();
		Dialog dialog = start(results, 60000, 3);
		View close = dialog.getWindow().getDecorView().findViewById(83922945);
		assertNotNull(close);

		close.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[cancel]", results.events.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pageThatNeverGetsReadyIsRetriedThenReportsLoadFailed() throws Exception {
		Results results = new Results();
		Dialog dialog = start(results, 40, 2);
		WebView web = find(dialog.getWindow().getDecorView(), WebView.class);

		for (int i = 0; i < 3000 && results.events.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals("[loadFailed]", results.events.toString());
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertFalse(dialog.isShowing());
	}
}
