package com.lanvelor.fnsdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.lanvelor.fnsdk.platform.FreshCore;
import com.welvaren.sdk.support.account.ShownDialogs;
import com.welvaren.xutils.PendingRequests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FNBaseActivityTest {

    private static String msg(FNBaseActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.fn_tv_msg_bottom)).getText().toString();
    }

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Test
    public void startInitialisesThePlatformAndShowsItsTag() throws Exception {
        FreshCore.resetPlatform();
        FNBaseActivity activity = Robolectric.buildActivity(FNBaseActivity.class).setup().get();
        for (int i = 0; i < 1500 && msg(activity).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("初始化成功", msg(activity));
        assertTrue(activity.getTitle().toString(), activity.getTitle().toString().contains("[4399, "));
        assertTrue(activity.findViewById(R.id.fn_btn_logout).isEnabled());
        assertFalse(activity.findViewById(R.id.fn_btn_bbs).isEnabled());
    }

    @Test
    public void loginAndLogButtonsRunThroughTheCore() throws Exception {
        FreshCore.resetPlatform();
        FNBaseActivity activity = Robolectric.buildActivity(FNBaseActivity.class).setup().get();
        ShownDialogs.waitUntil(() -> msg(activity).equals("初始化成功"));

        activity.findViewById(R.id.fn_btn_login).performClick();
        ShownDialogs.waitUntil(() -> ShownDialogs.texts().contains("手机号登录"));

        ((TextView) activity.findViewById(R.id.fn_edt_event)).setText("open_shop");
        activity.findViewById(R.id.fn_btn_log_custom_event).performClick();
        assertTrue(ShadowLog.getLogsForTag("fnsdk_log2").stream()
                .anyMatch(l -> l.msg.startsWith("custom event=open_shop ")));
    }
}
