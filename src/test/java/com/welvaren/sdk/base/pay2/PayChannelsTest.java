package com.welvaren.sdk.base.pay2;

import static com.welvaren.sdk.base.pay2.PayDialogTest.activity;
import static com.welvaren.sdk.base.pay2.PayDialogTest.click;
import static com.welvaren.sdk.base.pay2.PayDialogTest.find;
import static com.welvaren.sdk.base.pay2.PayDialogTest.lastCode;
import static com.welvaren.sdk.base.pay2.PayDialogTest.pay;
import static com.welvaren.sdk.base.pay2.PayDialogTest.payWith;
import static com.welvaren.sdk.base.pay2.PayDialogTest.results;
import static com.welvaren.sdk.base.pay2.PayDialogTest.server;
import static com.welvaren.sdk.base.pay2.PayDialogTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.unionpay.uppay.PayActivity;
import com.welvaren.net.Welvaren;
import com.welvaren.sdk.base.SdkHandleActivity;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.stub.PayRoutes;
import com.welvaren.xutils.PendingRequests;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Each pay channel of the dialog: the order on the server, the hand-off to the channel (its
 * stand-in answers unpaid) and what the game's pay listener hears (1 paid, 0 cancelled, -1 failed).
 */
@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Before
    public void setUp() {
        PayDialogTest.login();
        pay(30);
    }

    @Test
    public void wechatWithoutTheAppFails() {
        PayRoutes.Order order = payWith("微信支付");
        assertEquals("87", order.payType);
        assertEquals(-1, lastCode());
        assertEquals("无法打开微信，请检查是否已安装微信。", results.get(0).getString("msg"));
    }

    @Test
    public void wechatH5FailsWhenWeChatNeverOpens() {
        PayRoutes.Order order = payWith("微信H5支付");
        assertEquals("70", order.payType);
        waitFor(() -> "正在打开微信H5支付...".equals(PayDialogManager.payContent.getLoadingMessage()));
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(-1, lastCode());
        assertEquals("打开微信App超时", results.get(0).getString("msg"));
    }

    @Test
    public void qqWalletIsCheckedWithTheServerWhenThePlayerComesBack() {
        PayRoutes.Order order = payWith("QQ钱包");
        waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getDataString().startsWith("mqqapi://");
        });
        Welvaren.getInstance().onResume(activity);
        assertEquals(-1, lastCode());
        assertEquals(0, order.status);
    }

    @Test
    public void aPaidOrderEndsInSuccessAndClosesTheDialog() {
        PayRoutes.Order order = payWith("QQ钱包");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        order.status = 1; // the player paid in QQ: only this test can say so
        Welvaren.getInstance().onResume(activity);
        assertEquals(1, lastCode());
        assertTrue(PayDialogManager.payContent == null);
    }

    @Test
    public void unionPayRunsThePluginInTheSdkActivityAndIsCancelled() {
        PayRoutes.Order order = payWith("银联支付");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent host = shadowOf(activity).getNextStartedActivity();
        ActivityController<SdkHandleActivity> sdk = Robolectric.buildActivity(SdkHandleActivity.class, host).setup();
        Intent plugin = shadowOf(sdk.get()).getNextStartedActivity();
        assertEquals("TN" + order.orderId, plugin.getStringExtra("tn"));
        Activity unionPay = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        shadowOf(sdk.get()).receiveResult(plugin, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        assertEquals(0, lastCode());
        assertTrue(sdk.get().isFinishing());
    }

    @Test
    public void smsSendsTheOrdersMessageAndFailsWhenItIsNotSent() throws Exception {
        click("短信");
        View channel = PayDialogManager.payContent.page.channelGroup.getChildAt(0); // the network's operator
        int before = PayRoutes.orders().size();
        channel.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        PayRoutes.Order order = PayRoutes.orders().get(before);
        ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("1069000" + order.payType, sms.getDestinationAddress());
        assertEquals("CZ" + order.orderId, sms.getText());
        sms.getSentIntent().send(activity, android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        assertEquals(-1, lastCode());
        assertEquals("短信发送失败，请稍后重试", results.get(0).getString("msg"));
    }

    @Test
    public void qrCodePayOpensTheServersPageWhichIsClosed() throws Exception {
        click("扫码支付");
        click("立即支付");
        waitFor(() -> ShadowDialog.getLatestDialog() != PayDialogManager.dialog && ShadowDialog.getLatestDialog().isShowing());
        WebView page = findWeb(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "pay/qrcode?pay_type=4&pay_money=30&callback_info=cb-30&oauth_token="
                + LoginManager.getInstance().getUserInfo().oauthToken));
        int before = PayRoutes.orders().size();
        try (InputStream in = new URL(url).openStream()) { // the page loads: the server makes the order
            in.readAllBytes();
        }
        PayRoutes.Order order = PayRoutes.orders().get(before);
        assertEquals("30", order.money);
        js(page, "{\"_api_\":\"qrcodePayCreateOrder\",\"_id_\":\"1\",\"syOrderId\":\"" + order.orderId + "\",\"ext\":\"cb-30\"}");
        js(page, "{\"_api_\":\"qrcodePayClose\",\"_id_\":\"2\",\"syOrderId\":\"" + order.orderId + "\",\"ext\":\"cb-30\"}");
        assertEquals(0, lastCode());
    }

    @Test
    public void webPayOpensTheOrderPageInTheSdkActivityAndBackCancels() {
        click("网银支付");
        click("立即支付");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(server.baseUrl() + "service/pay/order?pay_money=30&pay_type=2"));
        ActivityController<SdkHandleActivity> sdk = Robolectric.buildActivity(SdkHandleActivity.class, page).setup();
        WebView web = findWeb(sdk.get().getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&tr="));
        sdk.get().onBackPressed();
        assertTrue(sdk.get().isFinishing());
        assertEquals(1001, shadowOf(sdk.get()).getResultCode());
        Welvaren.getInstance().onActivityResult(SdkHandleActivity.REQUEST_CODE, 1001, shadowOf(sdk.get()).getResultIntent());
        assertEquals(0, lastCode());
    }

    @Test
    public void webPayTellsTheGameTheOrderThePageGoesToPay() {
        List<String> created = new ArrayList<>();
        SsjjFNParams event = new SsjjFNParams();
        event.put("eventName", "sy_create_order");
        SsjjFNSDK.getInstance().invoke(activity, "addFNEventListener", event, (code, name, p) -> created.add(p.get("syOrderId")));
        click("网银支付");
        click("立即支付");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ActivityController<SdkHandleActivity> sdk = Robolectric.buildActivity(SdkHandleActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        WebView web = findWeb(sdk.get().getWindow().getDecorView());

        // the page's pay link, whose last parameter is the order id
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "pay/order/pay?m=1&order_id=W7"));
        assertEquals(List.of("W7"), created);
    }

    @Test
    public void aRepairPackageIsOfferedInTheHeader() {
        PayRoutes.repairPackages().put(activity.getPackageName(), server.baseUrl() + "repair/game.apk");
        try {
            PayDialogManager.dismissAll();
            PayContent content = pay(30);
            waitFor(() -> content.header.getTipView().getText().toString().startsWith("发现游戏修复包"));
            content.header.getTipView().performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(server.baseUrl() + "repair/game.apk", open.getDataString());
        } finally {
            PayRoutes.repairPackages().clear();
        }
    }

    @Test
    public void theServersCouponsAreShownOnThePayForm() throws Exception {
        String suid = LoginManager.getInstance().getUserInfo().accountId;
        PayRoutes.coupons().put(suid, new JSONArray().put(new JSONObject().put("id", "c1").put("name", "满30减3")
                .put("money", "3").put("min_money", "30").put("expire_date", "1900000000")));
        click("微信支付");
        waitFor(() -> find(PayDialogManager.payContent.getView(), "可用优惠券：1张") != null);
    }

    static WebView findWeb(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** What the page's script does: a call of the SDK's JS bridge. */
    static void js(WebView page, String call) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("fnsdk");
        java.lang.reflect.Method invoke = bridge.getClass().getMethod("invoke", String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, call);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
