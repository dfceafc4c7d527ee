package com.welvaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.platform.FreshCore;
import com.welvaren.sdk.base.SdkHandleActivity;
import com.welvaren.sdk.support.SupportManagerTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatLogoManagerTest {

    private static View logo(Activity activity) {
        return SupportManagerTest.find(activity.getWindow().getDecorView(), v -> "小助手".equals(v.getContentDescription()));
    }

    @Test
    public void floatBarShowsTheLogoAndItsTapOpensTheAssistant() throws Exception {
        FreshCore.resetPlatform();
        Activity game = SupportManagerTest.loggedIn();
        final List<String> log = new ArrayList<>();
        SsjjFNSDK.getInstance().init(game, new SsjjFNInitListener() {
            public void onSucceed() { log.add("init"); }
            public void onFailed(String msg) { log.add(msg); }
        });
        FreshCore.await(() -> !log.isEmpty());
        assertEquals(List.of("init"), log);

        // the server config can hide the logo
        ConfigStore.putAll(new JSONObject().put("hide_logo", "1"));
        SsjjFNSDK.getInstance().showFloatBar(game);
        assertNull(logo(game));
        ConfigStore.putAll(new JSONObject().put("hide_logo", "0"));
        SsjjFNSDK.getInstance().showFloatBar(game);
        logo(game).performClick();

        // the tap opens the SDK's activity, which shows the assistant with the server's menu
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        Activity sdk = Robolectric.buildActivity(SdkHandleActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(SupportManagerTest.find(dialog.getWindow().getDecorView(),
                v -> v instanceof TextView && "客服".equals(((TextView) v).getText().toString())) != null);

        SsjjFNSDK.getInstance().hideFloatBar(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(logo(game));
        assertFalse(dialog.isShowing());
        assertTrue(sdk.isFinishing());
    }
}
