package com.welvaren.sdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.welvaren.common.utils.tool.phone.PhoneValidator;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.support.config.AssiItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class WebPageManagerTest {

    private static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void customerServiceOpensInThePolicyFrameAndItsLinksAct() throws Exception {
        Activity activity = SupportManagerTest.loggedIn();
        AssiItem ocs = AssiItem.parse("{\"id\":2003,\"type\":\"SHOW_OCS\"}");

        WebPageManager.getInstance().showPage(activity, ocs);

        SupportPanel panel = WebPageManager.getInstance().getCurrentPage();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("客服中心", panel.getTitle());
        WebView page = SupportManagerTest.webView(dialog.getWindow().getDecorView());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(LoginManager.baseUrl + "kefu/ser?"));

        // "问题反馈" pushes the service page, the back key returns to the first one
        SupportWebViewClient client = (SupportWebViewClient) shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "welvaren://feedback"));
        WebView feedback = SupportManagerTest.webView(dialog.getWindow().getDecorView());
        assertTrue(feedback != page);
        back(dialog);
        assertSame(page, SupportManagerTest.webView(dialog.getWindow().getDecorView()));

        // "返回游戏" closes the page, and the manager forgets it
        assertTrue(client.shouldOverrideUrlLoading(page, "welvaren://back_to_game"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(WebPageManager.getInstance().getCurrentPage());
    }

    @Test
    public void aNewPageReplacesTheOpenOneAndTheToolbarClosesIt() throws Exception {
        Activity activity = SupportManagerTest.loggedIn();
        SupportManager.getInstance().showUrl(activity, LoginManager.baseUrl + "notice/home");
        Dialog first = ShadowDialog.getLatestDialog();

        SupportManager.getInstance().showUserCenter(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(first.isShowing());
        SupportPanel panel = WebPageManager.getInstance().getCurrentPage();
        assertEquals("账号设置", panel.getTitle());
        PolicyDialog frame = (PolicyDialog) panel.dialog;
        frame.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(WebPageManager.getInstance().getCurrentPage());
    }

    @Test
    public void aDebugPageReplacesTheOpenOne() throws Exception {
        Activity activity = SupportManagerTest.loggedIn();
        SupportManager.getInstance().showUserCenter(activity);
        Dialog first = ShadowDialog.getLatestDialog();

        WebPageManager.getInstance().showDebugPage(activity, LoginManager.baseUrl + "notice/home");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(first.isShowing());
        assertEquals("webview调试", WebPageManager.getInstance().getCurrentPage().getTitle());
    }

    private static void answerForums(Activity activity, String pkg) {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName forum = new ComponentName(pkg, pkg + ".Forum");
        pm.addActivityIfNotPresent(forum);
        IntentFilter filter = new IntentFilter("com.m4399.gamecenter.action.FORUMS_DETAILS");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(forum, filter);
    }

    @Test
    public void theForumHandsTheTokenToTheGameCenterAlone() throws Exception {
        Activity activity = SupportManagerTest.loggedIn();
        AssiItem forum = AssiItem.parse("{\"id\":2005,\"type\":\"SHOW_SOCIETY\",\"data\":{\"uid\":\"10086\","
                + "\"access_token\":\"secret\",\"url\":\"" + LoginManager.baseUrl + "forum\"}}");

        // another app that answers the forum action gets nothing: the forum opens as a web page
        answerForums(activity, "com.example.other");
        WebPageManager.getInstance().showPage(activity, forum);
        assertNull(shadowOf(activity).getNextStartedActivity());
        WebView page = SupportManagerTest.webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(LoginManager.baseUrl + "forum"));
        WebPageManager.getInstance().closeCurrent();

        answerForums(activity, PhoneValidator.FORUMS_PACKAGE);
        WebPageManager.getInstance().showPage(activity, forum);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneValidator.FORUMS_PACKAGE, started.getPackage());
        assertEquals("secret", started.getStringExtra("access_token"));
    }
}
