package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.net.AccountExtInfo;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.PendingRequests;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FNAdapter4399Test {

    private final List<String> log = new ArrayList<>();

    private Activity init() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SsjjFNSDK.getInstance().init(activity, new SsjjFNInitListener() {
            public void onSucceed() { log.add("init"); }
            public void onFailed(String msg) { log.add("initFailed " + msg); }
        });
        FreshCore.await(() -> !log.isEmpty());
        return activity;
    }

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Test
    public void initFailsWhenThePlatformDoesNotAnswer() throws Exception {
        FreshCore.resetPlatformOffline();
        init();
        assertEquals(1, log.size());
        assertTrue(log.get(0), log.get(0).startsWith("initFailed "));
    }

    @Test
    public void exitDialogTellsTheGameWhatThePlayerChose() throws Exception {
        FreshCore.resetPlatform();
        init();
        SsjjFNExitDialogListener choice = new SsjjFNExitDialogListener() {
            public void onExit() { log.add("exit"); }
            public void onCancel() { log.add("stay"); }
        };
        SsjjFNSDK.getInstance().showPlatformExitDialog(choice);
        press(DialogInterface.BUTTON_NEGATIVE);
        SsjjFNSDK.getInstance().showPlatformExitDialog(choice);
        press(DialogInterface.BUTTON_POSITIVE);
        SsjjFNSDK.getInstance().exit(() -> log.add("released"));
        assertEquals(List.of("init", "stay", "exit", "released"), log);
    }

    @Test
    public void theGamesPayOpensThePlatformsPayDialogAndHearsItsOutcome() throws Exception {
        FreshCore.resetPlatform();
        Activity activity = init();
        SsjjFNProduct product = new SsjjFNProduct();
        product.price = "30";
        product.productName = "元宝";
        product.callbackInfo = "cb-fn";
        SsjjFNPayListener listener = new SsjjFNPayListener() {
            public void onSucceed() { log.add("paid"); }
            public void onFailed(String msg) { log.add("payFailed " + msg); }
            public void onCancel() { log.add("payCancelled"); }
        };
        // before login the platform answers at once, without its pay dialog
        LoginManager.getInstance().clearLoginState();
        SsjjFNSDK.getInstance().pay(activity, product, listener);
        ApiServer.Account account = ApiServer.start().registerAccount(FNConfig.fn_gameId, null, false);
        account.realName = "张三";
        account.idCard = "110101199003071233";
        LoginManager.getInstance().setCurrentUser(activity, AccountExtInfo.fromJson(account.toJson(false)));
        SsjjFNSDK.getInstance().pay(activity, product, listener);
        FreshCore.await(() -> find("支付金额：30元") != null && find("支付宝") != null);
        find("支付宝").performClick();
        find("立即支付").performClick();
        // the payment app's stand-in answers unpaid: the player cancelled
        FreshCore.await(() -> log.size() > 2);
        assertEquals(List.of("init", "payFailed 请先登录", "payCancelled"), log);
    }

    /** the view of the latest dialog showing this text */
    private static View find(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void press(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
