package com.lanvelor.fnsdk.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNAdapterFake;
import com.lanvelor.fnsdk.unity.sdk.FNSDKUnity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FNSDKTest {

    private final List<String> log = new ArrayList<>();

    private void initThroughUnityEntry() {
        FNParam param = new FNParam();
        param.putObj("activity", Robolectric.buildActivity(Activity.class).setup().get());
        FNSDKUnity.init(param, (code, msg, data) -> log.add("init " + code));
    }

    @Test
    public void paramsAndCodesAreConvertedBothWays() throws Exception {
        FNAdapterFake.reset("Fake");
        initThroughUnityEntry();
        Object marker = new Object();
        FNParam param = new FNParam("{\"code\":0,\"name\":\"a\",\"nested\":{\"k\":\"v\"}}");
        param.putObj("obj", marker);
        List<FNParam> back = new ArrayList<>();
        assertEquals(Boolean.TRUE, FNSDK.invoke("echo", param, (code, msg, data) -> {
            log.add(code + " " + msg);
            back.add(data);
        }));
        FNParam data = back.get(0);
        assertEquals("a", data.get("name"));
        assertEquals("0", data.get("code"));
        assertEquals("v", ((FNParam) data.getObj("nested")).get("k"));
        assertSame(marker, data.getObj("obj"));

        FNParam failing = new FNParam();
        failing.put("code", "2");
        FNSDK.invoke("echo", failing, (code, msg, d) -> log.add(code + " " + msg));
        assertEquals(List.of("init 1", "1 echo", "-1 echo"), log);
    }

    @Test
    public void loginStateCallbackGetsLoginAndForcedLogout() throws Exception {
        FNAdapterFake.reset("Fake");
        initThroughUnityEntry();
        FNSDK.invoke("setCallbackLoginState", null, (code, msg, data) -> log.add(code + " " + data.get("uid")));
        FNSDK.invoke("login");
        for (Field f : SsjjFNSDK.class.getSuperclass().getDeclaredFields()) {
            if (f.getType() == SsjjFNUserListener.class) {
                f.setAccessible(true);
                ((SsjjFNUserListener) f.get(SsjjFNSDK.getInstance())).onLogout();
            }
        }
        assertEquals(List.of("init 1", "1 u1", "5 null"), log);
        assertTrue(FNSDK.isSupport("getServerTime"));
    }

    @Test
    public void initFailureReachesUnityEntryWithReason() throws Exception {
        FNAdapterFake.resetPlatformOffline();
        FNParam param = new FNParam();
        param.putObj("activity", Robolectric.buildActivity(Activity.class).setup().get());
        FNSDKUnity.init(param, (code, msg, data) -> log.add(code + " " + msg));
        FNAdapterFake.await(() -> !log.isEmpty());
        assertEquals(List.of("-1 初始化失败，请检查网络"), log);
    }
}
