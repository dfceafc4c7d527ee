package com.welvaren.sdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.platform.FreshCore;
import com.lanvelor.fnsdk.unity.sdk.FNSDKUnity;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.net.AccountExtInfo;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.PendingRequests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class SupportManagerTest {

    /** The game's activity with a verified adult player logged in on the API stand-in. */
    public static Activity loggedIn() throws Exception {
        ApiServer server = ApiServer.start();
        LoginManager.loadBaseUrls();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenSDK.getInstance().init(activity, "10086", "key");
        ApiServer.Account account = server.registerAccount("10086", null, false);
        account.realName = "张三";
        account.idCard = "110101199003071233";
        LoginManager.getInstance().setCurrentUser(activity, AccountExtInfo.fromJson(account.toJson(false)));
        return activity;
    }

    /** The first shown view below root that passes the test. */
    public static View find(View root, Predicate<View> test) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static WebView webView(View root) {
        return (WebView) find(root, WebView.class::isInstance);
    }

    /** Calls window.fnsdk.invoke(msg) as a page does; returns the reply the page gets. */
    public static JSONObject jsInvoke(WebView view, String msg) throws Exception {
        Object fnsdk = shadowOf(view).getJavascriptInterface("fnsdk");
        Method invoke = fnsdk.getClass().getMethod("invoke", String.class);
        invoke.setAccessible(true);
        invoke.invoke(fnsdk, msg);
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(view).getLastEvaluatedJavascript();
        String prefix = "onCallbackFNSDK(";
        assertTrue(script, script.startsWith(prefix));
        return new JSONObject(script.substring(prefix.length(), script.length() - 2));
    }

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Test
    public void userCenterPageCallsFnsdkThroughTheBridge() throws Exception {
        FreshCore.resetPlatform();
        Activity activity = loggedIn();
        FNParam init = new FNParam();
        init.putObj("activity", activity);
        StringBuilder inited = new StringBuilder();
        FNSDKUnity.init(init, (code, msg, data) -> inited.append(code));
        FreshCore.await(() -> inited.length() > 0);

        SupportManager.getInstance().showUserCenter(activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = webView(dialog.getWindow().getDecorView());
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(LoginManager.baseUrl + "mycenter/main?"));
        assertTrue(url, url.contains("access_token=" + LoginManager.getInstance().getUserInfo().oauthToken));

        // the page's "设备信息" button
        JSONObject reply = jsInvoke(page, "{\"_api_\":\"getDeviceInfo\",\"_id_\":\"1\",\"_keep_\":\"0\"}");
        assertEquals("1", reply.getString("_id_"));
        assertEquals(1, reply.getInt("code"));
        assertEquals(Build.MODEL, reply.getJSONObject("data").getString("deviceName"));
    }

    @Test
    public void aCallTheSdkFailsOnGetsAnErrorReply() throws Exception {
        FreshCore.resetPlatform(); // the game has not initialised the FN core: it has no activity
        Activity activity = loggedIn();
        SupportManager.getInstance().showUserCenter(activity);
        WebView page = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());

        JSONObject reply = jsInvoke(page, "{\"_api_\":\"uploadVoiceCancel\",\"_id_\":\"2\",\"tag\":\"v1\"}");
        assertEquals("2", reply.getString("_id_"));
        assertEquals(-1, reply.getInt("code"));
    }
}
