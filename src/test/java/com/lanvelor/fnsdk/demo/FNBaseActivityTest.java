package com.lanvelor.fnsdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.lanvelor.fnsdk.platform.FNAdapterFake;
import com.welvaren.stub.ApiServer;
import com.welvaren.xutils.PendingRequests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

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
        ApiServer.start();
        FNAdapterFake.reset("4399");
        FNBaseActivity activity = Robolectric.buildActivity(FNBaseActivity.class).setup().get();
        for (int i = 0; i < 1500 && msg(activity).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("初始化成功", msg(activity));
        assertTrue(activity.getTitle().toString(), activity.getTitle().toString().contains("[4399, "));
        assertTrue(activity.findViewById(R.id.fn_btn_logout).isEnabled());
        assertFalse(activity.findViewById(R.id.fn_btn_bbs).isEnabled());
        // the platform has no update service
        activity.findViewById(R.id.fn_btn_update).performClick();
        assertEquals("未发现新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginAndLogButtonsRunThroughTheCore() throws Exception {
        FNAdapterFake.reset("Fake");
        FNBaseActivity activity = Robolectric.buildActivity(FNBaseActivity.class).setup().get();
        assertEquals("初始化成功", msg(activity));
        assertTrue(activity.getTitle().toString().contains("[Fake, "));

        activity.findViewById(R.id.fn_btn_login).performClick();
        // the base panel's login-state callback (set after init) hears the user
        assertEquals("u1", GlobalEnv.get(FNKey.FNKEY_uid));
        assertEquals("login", FNAdapterFake.calls.get(1));

        ((TextView) activity.findViewById(R.id.fn_edt_event)).setText("open_shop");
        activity.findViewById(R.id.fn_btn_log_custom_event).performClick();
        assertTrue(ShadowLog.getLogsForTag("fnsdk_log2").stream()
                .anyMatch(l -> l.msg.startsWith("custom event=open_shop ")));
    }
}
