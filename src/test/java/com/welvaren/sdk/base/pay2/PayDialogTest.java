package com.welvaren.sdk.base.pay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvaren.net.DialogError;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.net.AccountExtInfo;
import com.welvaren.sdk.pay.PayOptionStore;
import com.welvaren.stub.ApiServer;
import com.welvaren.stub.PayRoutes;
import com.welvaren.xutils.PendingRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The pay dialog after a login, through the facade's pay: the server's channels, the amount
 * check, an order on the server for a channel, and the pay history.
 */
@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {

    static ApiServer server;
    static ApiServer.Account account;
    static Activity activity;
    static final List<Bundle> results = new ArrayList<>();

    /** A logged-in, verified adult player and a fresh pay state. */
    static void login() {
        server = ApiServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelvarenSDK.getInstance().init(activity, "20001", "key");
        account = server.registerAccount("20001", null, false);
        account.realName = "张三";
        account.idCard = "110101199003071233";
        LoginManager.getInstance().setCurrentUser(activity, AccountExtInfo.fromJson(account.toJson(false)));
        PayDialogManager.dismissAll();
        PayOptionStore.setChannels(null);
        activity.deleteFile("cz_cahce_list");
        results.clear();
    }

    /** Opens the pay dialog for money and waits for its channel tabs. */
    static PayContent pay(int money) {
        Welvaren.getInstance().pay(activity, money, "元宝", "cb-" + money, new WelvarenDialogListener() {
            public void onComplete(Bundle values) {
                results.add(values);
            }

            public void onWelvarenException(WelvarenException e) {
            }

            public void onError(DialogError e) {
            }

            public void onCancel() {
            }
        });
        waitFor(() -> PayDialogManager.payContent != null && find(PayDialogManager.payContent.getView(), "充值记录") != null);
        return PayDialogManager.payContent;
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The view showing this text (exactly), or null. */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(String text) {
        View v = find(PayDialogManager.payContent.getView(), text);
        assertNotNull(text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a channel's tab and pays; waits until the server holds the new order. */
    static PayRoutes.Order payWith(String tab) {
        int before = PayRoutes.orders().size();
        click(tab);
        click("立即支付");
        waitFor(() -> PayRoutes.orders().size() > before);
        return PayRoutes.orders().get(before);
    }

    static int lastCode() {
        waitFor(() -> !results.isEmpty());
        return results.get(results.size() - 1).getInt("code");
    }

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Before
    public void setUp() {
        login();
    }

    @Test
    public void payShowsTheServersChannelsAndTheAmount() {
        PayContent content = pay(30);
        assertTrue(PayDialogManager.dialog.isShowing());
        for (String name : new String[]{"支付宝", "微信支付", "微信H5支付", "QQ钱包", "银联支付", "短信", "扫码支付", "网银支付"}) {
            assertNotNull(name, find(content.getView(), name));
        }
        assertNotNull(find(content.getView(), "支付金额：30元"));
    }

    @Test
    public void anAmountBelowOneIsRefusedWithItsMessage() {
        pay(0);
        click("立即支付");
        assertEquals("请先选择要充值的金额", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // a typed amount of 0 is refused the same way; a typed 12 is taken
        click("其他金额");
        ((TextView) PayDialogManager.payContent.page.manualEditPanel.input).setText("0");
        click("确定");
        click("立即支付");
        assertEquals("请先选择要充值的金额", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click("其他金额");
        ((TextView) PayDialogManager.payContent.page.manualEditPanel.input).setText("12");
        click("确定");
        assertNotNull(find(PayDialogManager.payContent.getView(), "支付金额：12元"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void aPayListTheServerRefusesOffersToLoadItAgain() throws Exception {
        String token = account.accessToken;
        server.issueTokens(account); // the session's token no longer works
        Welvaren.getInstance().pay(activity, 30, "元宝", "cb", null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("获取充值列表失败", shadowOf(retry).getTitle().toString());
        assertEquals("充值列表为空\n您可以联系客服进行充值", shadowOf(retry).getMessage().toString());

        account.accessToken = token; // the server takes the old token again
        Thread.sleep(150); // the pay list's GET answer is kept for 100 ms; a player taps later than that
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> find(PayDialogManager.payContent.getView(), "充值记录") != null);
    }

    @Test
    public void alipayCreatesAnUnpaidOrderAndTheStandInCancels() {
        pay(30);
        PayRoutes.Order order = payWith("支付宝");
        assertEquals("520", order.payType);
        assertEquals("30", order.money);
        assertEquals("cb-30", order.callbackInfo);
        assertEquals(0, lastCode());
        assertEquals(0, order.status);
    }

    @Test
    public void historyListsTheServersOrders() {
        pay(30);
        PayRoutes.Order order = payWith("支付宝");
        lastCode();
        click("充值记录");
        waitFor(() -> find(PayDialogManager.payContent.getView(), "订单号：\n" + order.orderId) != null);
        assertNotNull(find(PayDialogManager.payContent.getView(), "状态：审核中"));
        assertNotNull(find(PayDialogManager.payContent.getView(), "金额：30元"));
    }
}
