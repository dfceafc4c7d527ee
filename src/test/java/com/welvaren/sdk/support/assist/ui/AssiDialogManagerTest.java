package com.welvaren.sdk.support.assist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvaren.sdk.ConfigStore;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.support.SupportManagerTest;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.PendingRequests;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AssiDialogManagerTest {

    private static void texts(View v, List<String> into) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    private static View item(View root, String title) {
        return (View) SupportManagerTest.find(root,
                v -> v instanceof TextView && title.equals(((TextView) v).getText().toString())).getParent();
    }

    private static String pageUrl(AssiDialogManager manager) {
        WebView page = SupportManagerTest.webView(manager.dialog.webContainer);
        return shadowOf(page).getLastLoadedUrl();
    }

    /** The assistant opened in the SDK's activity, with the server's menu. */
    private static Activity open() throws Exception {
        Activity activity = SupportManagerTest.loggedIn();
        ConfigStore.putAll(new JSONObject(ApiServer.start().config()));
        new AssiActivityHandler(activity).onCreate(null);
        return activity;
    }

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Test
    public void assistantShowsTheServersMenuAndItsPages() throws Exception {
        final List<Bundle> unread = new ArrayList<>();
        WelvarenSDK.getInstance().addChangeListener("assistant", (event, data) -> unread.add(data));

        Activity activity = open();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        List<String> titles = new ArrayList<>();
        texts(root, titles);
        assertEquals(List.of("账号", "公告", "客服", "横屏", "返回游戏"), titles);
        AssiDialogManager manager = AssiDialogManager.getInstance();
        assertTrue(pageUrl(manager).startsWith(LoginManager.baseUrl + "mycenter/main?"));

        // the customer-service page loads in the background and reports two unread replies
        WebView ocs = ((WebViewHolder) manager.webViews.get(2003)).webView;
        assertTrue(shadowOf(ocs).getLastLoadedUrl().startsWith(LoginManager.baseUrl + "kefu/ser?"));
        SupportManagerTest.jsInvoke(ocs, "{\"_api_\":\"unreadMessageNotify\",\"_id_\":\"1\","
                + "\"unReadCount\":2,\"isShow\":1,\"isShowInHelper\":1}");
        assertEquals(2, unread.get(0).getInt("unReadCount"));
        titles.clear();
        texts(root, titles);
        assertTrue(titles.toString(), titles.contains("2"));

        item(root, "公告").performClick();
        assertTrue(pageUrl(manager).startsWith(LoginManager.baseUrl + "notice/home?"));

        // "返回游戏" has no page: the assistant closes and its activity ends
        item(root, "返回游戏").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertNotNull(manager.webViews.get(2003));
    }

    @Test
    public void logoutConfirmedOnAPageLogsOutAndClosesTheAssistant() throws Exception {
        final List<String> events = new ArrayList<>();
        WelvarenSDK.getInstance().addChangeListener("game", (event, data) -> events.add(event));
        Activity activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = SupportManagerTest.webView(AssiDialogManager.getInstance().dialog.webContainer);

        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "welvaren://logout"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(List.of(), events);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("logout"), events);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aQqLinkWithoutQqAsksForItOnTheUiThread() throws Exception {
        Activity activity = open();
        shadowOf(activity.getApplication()).checkActivities(true);
        WebView page = SupportManagerTest.webView(AssiDialogManager.getInstance().dialog.webContainer);

        // the WebView asks for resources on a thread of its own, which has no Looper
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread request = new Thread(() -> {
            try {
                shadowOf(page).getWebViewClient().shouldInterceptRequest(page, "mqqwpa://im/chat?uin=1");
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        request.start();
        request.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, thrown.get());
        assertEquals("请先安装 手机QQ客户端", ShadowToast.getTextOfLatestToast());
    }
}
