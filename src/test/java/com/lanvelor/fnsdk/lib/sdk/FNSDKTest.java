package com.lanvelor.fnsdk.lib.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FreshCore;
import com.lanvelor.fnsdk.unity.sdk.FNSDKUnity;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.support.account.ShownDialogs;
import com.welvaren.xutils.PendingRequests;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FNSDKTest {

    private final List<String> log = new ArrayList<>();

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    private Activity initThroughUnityEntry() throws Exception {
        FreshCore.resetPlatform();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FNParam param = new FNParam();
        param.putObj("activity", activity);
        FNSDKUnity.init(param, (code, msg, data) -> log.add("init " + code));
        FreshCore.await(() -> !log.isEmpty());
        return activity;
    }

    @Test
    public void paramsAndCodesAreConvertedBothWays() throws Exception {
        Activity activity = initThroughUnityEntry();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // an object parameter reaches the core as an object, and the core's object answer comes back
        FNParam param = new FNParam();
        param.putObj("permissions", new String[]{Manifest.permission.CAMERA});
        List<FNParam> back = new ArrayList<>();
        assertEquals(Boolean.TRUE, FNSDK.invoke("checkPermissions", param, (code, msg, data) -> {
            log.add(code + " " + msg);
            back.add(data);
        }));
        assertArrayEquals(new String[0], (String[]) back.get(0).getObj("permissions"));

        FNSDK.invoke("checkUpdate", null, (code, msg, d) -> log.add(code + " " + msg));
        assertEquals(List.of("init 1", "1 ", "-1 没有新版本"), log);
    }

    @Test
    public void loginStateCallbackGetsLoginAndForcedLogout() throws Exception {
        initThroughUnityEntry();
        FNSDK.invoke("setCallbackLoginState", null, (code, msg, data) -> log.add(code + " " + data.get("uid")));
        FNSDK.invoke("login");
        // the platform's login screen: the device's guest account
        ShownDialogs.click("其他账号登录");
        ShownDialogs.click("游客登录");
        ShownDialogs.waitUntil(() -> log.size() > 1);
        for (Field f : SsjjFNSDK.class.getSuperclass().getDeclaredFields()) {
            if (f.getType() == SsjjFNUserListener.class) {
                f.setAccessible(true);
                ((SsjjFNUserListener) f.get(SsjjFNSDK.getInstance())).onLogout();
            }
        }
        assertEquals(List.of("init 1", "1 " + LoginManager.getInstance().getCurrentUser().uid, "5 null"), log);
        assertTrue(FNSDK.isSupport("getServerTime"));
    }

    @Test
    public void initFailureReachesUnityEntryWithReason() throws Exception {
        FreshCore.resetPlatformOffline();
        FNParam param = new FNParam();
        param.putObj("activity", Robolectric.buildActivity(Activity.class).setup().get());
        FNSDKUnity.init(param, (code, msg, data) -> log.add(code + " " + msg));
        FreshCore.await(() -> !log.isEmpty());
        assertEquals(List.of("-1 初始化失败，请检查网络"), log);
    }
}
