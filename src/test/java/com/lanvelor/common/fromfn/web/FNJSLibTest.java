package com.lanvelor.common.fromfn.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib;
import com.lanvelor.common.fromfn.web.base.web.BaseWebViewClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FNJSLibTest {

	/** A WebView that keeps every script the bridge sends back. */
	static class RecordingWebView extends WebView {
		final List<String> replies = new ArrayList<>();

		RecordingWebView(Context context) {
			super(context);
		}

		@Override
		public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
			replies.add(script);
			super.evaluateJavascript(script, resultCallback);
		}
	}

	/** A page function whose work fails. */
	public static class FailingFunc extends FNJSLib.CustomFuncWrapper {
		public void failingApi(String params, FNJSLib.ResultCallback callback) {
			throw new IllegalStateException("boom");
		}
	}

	/** Calls window.fnsdk.invoke(msg) as a page does, then runs the posted dispatch. */
	static void jsInvoke(WebView view, String msg) throws Exception {
		Object fnsdk = shadowOf(view).getJavascriptInterface("fnsdk");
		Method invoke = fnsdk.getClass().getMethod("invoke", String.class);
		invoke.setAccessible(true);
		invoke.invoke(fnsdk, msg);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static JSONObject reply(String script) throws Exception {
		String prefix = "onCallbackFNSDK(";
		assertTrue(script, script.startsWith(prefix));
		return new JSONObject(script.substring(prefix.length(), script.length() - 2));
	}

	@Test
	public void pageCallReachesRegisteredWrapperOnceAndGetsReply() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// earlier bridges in the same process used to make the registry list grow
		new BaseWebViewClient(new WebView(context));
		new BaseWebViewClient(new WebView(context));
		RecordingWebView view = new RecordingWebView(context);
		view.setWebViewClient(new BaseWebViewClient(view));

		jsInvoke(view, "{\"_api_\":\"getPermissions\",\"_id_\":\"7\",\"_keep_\":\"0\"}");

		assertEquals(1, view.replies.size());
		JSONObject r = reply(view.replies.get(0));
		assertEquals("7", r.getString("_id_"));
		assertEquals("getPermissions", r.getString("_api_"));
		assertEquals(1, r.getInt("code"));
		assertTrue(r.getJSONObject("data").get("permissions") instanceof JSONArray);
	}

	@Test
	public void supportQueriesAndUnknownApi() throws Exception {
		RecordingWebView view = new RecordingWebView(RuntimeEnvironment.getApplication());
		view.setWebViewClient(new BaseWebViewClient(view));

		jsInvoke(view, "{\"_api_\":\"isSupports\",\"_id_\":\"1\",\"api\":\"hasFiles,nope|hasClasses\"}");
		jsInvoke(view, "{\"_api_\":\"hasClasses\",\"_id_\":\"2\",\"a\":\"java.lang.String\",\"b\":\"no.Such\"}");
		jsInvoke(view, "{\"_api_\":\"nope\",\"_id_\":\"3\"}");

		assertEquals(3, view.replies.size());
		assertEquals("true|false|true", reply(view.replies.get(0)).getJSONObject("data").getString("ret"));
		JSONObject has = reply(view.replies.get(1)).getJSONObject("data");
		assertTrue(has.getBoolean("a"));
		assertEquals(false, has.getBoolean("b"));
		JSONObject unknown = reply(view.replies.get(2));
		assertEquals(-1, unknown.getInt("code"));
		assertEquals("不支持 nope", unknown.getString("msg"));
	}

	@Test
	public void wrapperThatThrowsAnswersThePageWithAnError() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		RecordingWebView view = new RecordingWebView(context);
		new FNJSLib().init(context).bindWebView(view).ready().addWrapper(new FailingFunc());

		jsInvoke(view, "{\"_api_\":\"failingApi\",\"_id_\":\"4\"}");

		assertEquals(1, view.replies.size());
		JSONObject r = reply(view.replies.get(0));
		assertEquals("4", r.getString("_id_"));
		assertEquals(-1, r.getInt("code"));
	}
}
