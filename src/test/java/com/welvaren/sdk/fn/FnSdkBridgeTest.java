package com.welvaren.sdk.fn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.log2.customevent.InvokeIdUtil;
import com.lanvelor.fnsdk.platform.FreshCore;
import com.welvaren.xutils.PendingRequests;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FnSdkBridgeTest {

    private final List<String> log = new ArrayList<>();

    @After
    public void settle() throws Exception {
        PendingRequests.settle();
    }

    @Test
    public void thePlatformReachesTheFnCoreByName() throws Exception {
        FreshCore.resetPlatform();
        Activity activity = FreshCore.init();
        SsjjFNSDK.getInstance().login(activity);
        SsjjFNParams event = new SsjjFNParams();
        event.put("eventName", "sy_create_order");
        SsjjFNSDK.getInstance().invoke(activity, "addFNEventListener", event,
                (code, name, p) -> log.add(name + " " + p.get("syOrderId")));
        FnSdkBridge bridge = FnSdkBridge.getInstance();

        bridge.getCfgData(activity, new FnListenerProxy((code, msg, p) -> log.add(code + " " + p.get("cfgJson").contains("\"sk\""))));
        bridge.notifyCreateOrder("o7");
        bridge.setEnvConfig("zhlx", "3");
        // the game's own listener, handed through the platform, hears the platform's answer
        FnParams answer = new FnParams();
        answer.put("errCode", "0");
        SsjjFNListener game = (code, msg, p) -> log.add(code + " " + msg + " " + p.get("errCode"));
        new FnListenerProxy((Object) game).dispatchCallback(0, "ok", answer);

        assertEquals(List.of("0 true", "sy_create_order o7", "0 ok 0"), log);
        assertEquals("3", bridge.getConfig("zhlx"));
        assertFalse(bridge.getInvokeId("login").isEmpty());
        assertEquals(InvokeIdUtil.getInvokeId("login"), bridge.getInvokeId("login"));
    }

    @Test
    public void theListenerHandedToTheCoreCanBeKeptInASet() {
        FnListenerProxy.Callback game = (code, msg, p) -> log.add(msg);
        Object listener = new FnListenerProxy(game).createProxy();
        Object other = new FnListenerProxy(game).createProxy();

        Set<Object> kept = new HashSet<>(List.of(listener, other));

        assertTrue(kept.contains(listener));
        assertFalse(listener.equals(other));
    }
}
