package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FNAdapter4399Test {

    private final List<String> log = new ArrayList<>();

    private Activity init() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SsjjFNSDK.getInstance().init(activity, new SsjjFNInitListener() {
            public void onSucceed() { log.add("init"); }
            public void onFailed(String msg) { log.add("initFailed " + msg); }
        });
        FNAdapterFake.await(() -> !log.isEmpty());
        return activity;
    }

    @Test
    public void initFailsWhenThePlatformDoesNotAnswer() throws Exception {
        FNAdapterFake.resetPlatformOffline();
        init();
        assertEquals(1, log.size());
        assertTrue(log.get(0), log.get(0).startsWith("initFailed "));
    }

    @Test
    public void exitDialogTellsTheGameWhatThePlayerChose() throws Exception {
        FNAdapterFake.resetPlatform();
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

    private static void press(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
