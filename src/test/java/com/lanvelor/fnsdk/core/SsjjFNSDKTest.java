package com.lanvelor.fnsdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.FNEventManager;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNAdapterFake;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SsjjFNSDKTest {

    private final List<String> log = new ArrayList<>();

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SsjjFNInitListener initListener() {
        return new SsjjFNInitListener() {
            public void onSucceed() { log.add("succeed"); }
            public void onFailed(String msg) { log.add("failed " + msg); }
        };
    }

    private void observeInit() {
        FNEventManager.getInstance().addObserver(new String[]{"init"},
                (code, name, p) -> log.add(p.get("eventName") + "=" + p.get("eventState")));
    }

    @Test
    public void initFailureOfThePlatformReportsFailureAndInitEvents() throws Exception {
        FNAdapterFake.resetPlatformOffline();
        observeInit();
        SsjjFNSDK.getInstance().init(activity(), initListener());
        FNAdapterFake.await(() -> log.size() > 2);
        assertEquals(List.of("init=3", "init=0", "failed 初始化失败，请检查网络"), log);
    }

    @Test
    public void initSucceedsThroughPlatformAdapter() throws Exception {
        FNAdapterFake.reset("Fake");
        observeInit();
        SsjjFNSDK.getInstance().init(activity(), initListener());
        assertEquals(List.of("init=3", "init=1", "succeed"), log);
        assertEquals(List.of("init"), FNAdapterFake.calls);
    }

    @Test
    public void loginReachesUserListenerKeptInSuperclassField() throws Exception {
        FNAdapterFake.reset("Fake");
        SsjjFNSDK sdk = SsjjFNSDK.getInstance();
        sdk.init(activity(), initListener());
        SsjjFNUserListener listener = new SsjjFNUserListener() {
            public void onLoginSucceed(SsjjFNUser user) { log.add("login " + user.uid + " " + user.name); }
            public void onLoginFailed(String msg) { log.add("loginFailed"); }
            public void onLoginCancel() { log.add("cancel"); }
            public void onSwitchUser(SsjjFNUser user) { log.add("switch"); }
            public void onLogout() { log.add("logout"); }
            public void onLogoutException(String msg) { log.add("logoutException"); }
        };
        sdk.setUserListener(listener);
        sdk.login(null);
        assertEquals(List.of("succeed", "login u1 tester"), log);

        // the real-name module forces a logout through the one user-listener field of the superclass
        Field found = null;
        for (Field f : SsjjFNSDK.class.getSuperclass().getDeclaredFields()) {
            if (f.getType() == SsjjFNUserListener.class) {
                assertTrue("only one user-listener field", found == null);
                found = f;
            }
        }
        found.setAccessible(true);
        assertSame(listener, found.get(sdk));
    }

    @Test
    public void invokeTriesBuiltInsThenPlatformAdapter() throws Exception {
        FNAdapterFake.reset("Fake");
        SsjjFNSDK sdk = SsjjFNSDK.getInstance();
        Activity act = activity();
        sdk.init(act, initListener());

        assertTrue(sdk.invoke(act, "getCfgData", null, (code, msg, p) -> log.add(code + " " + p.get("cfgJson").contains("\"sk\""))));
        SsjjFNParams params = new SsjjFNParams();
        params.put("code", "7");
        assertTrue(sdk.invoke(act, "echo", params, (code, msg, p) -> log.add(code + " " + msg)));
        assertEquals(List.of("succeed", "0 true", "7 echo"), log);

        assertTrue(sdk.isSurportFunc("getServerTime"));
        assertFalse(sdk.isSurportFunc("handshank"));
        assertFalse(sdk.invoke(act, "handshank", null, (code, msg, p) -> log.add("called")));
        assertEquals(3, log.size());
    }

    @Test
    public void addFNEventListenerReceivesLaterEvents() throws Exception {
        FNAdapterFake.reset("Fake");
        SsjjFNParams params = new SsjjFNParams();
        params.put("eventName", "sy_create_order");
        SsjjFNSDK.getInstance().invoke(activity(), "addFNEventListener", params,
                (code, name, p) -> log.add(name + " " + p.get("syOrderId")));
        SsjjFNParams event = new SsjjFNParams();
        event.put("syOrderId", "o1");
        FNEventManager.getInstance().notifyAll("sy_create_order", event);
        FNEventManager.getInstance().notifyAll("reg", event);
        assertEquals(List.of("sy_create_order o1"), log);
    }

    @Test
    public void withoutPlatformAdapterCallsStillAnswer() throws Exception {
        FNAdapterFake.reset("Absent");
        SsjjFNSDK sdk = SsjjFNSDK.getInstance();
        sdk.pay(null, new SsjjFNProduct(), new SsjjFNPayListener() {
            public void onSucceed() { log.add("paid"); }
            public void onFailed(String msg) { log.add("payFailed"); }
            public void onCancel() { log.add("payCancel"); }
        });
        sdk.exit(() -> log.add("exitCompleted"));
        sdk.invoke(null, "checkUpdate", null, (code, msg, p) -> log.add("checkUpdate " + code));
        sdk.checkAndUpdateVersion(null, new SsjjFNUpdateListener() {
            public void onNotSDCard() { }
            public void onNotNewVersion() { log.add("notNewVersion"); }
            public void onNormalUpdateLoading() { }
            public void onNetWorkError() { }
            public void onForceUpdateLoading() { }
            public void onException(String exception) { }
            public void onCheckVersionFailure() { }
            public void onCancelNormalUpdate() { }
            public void onCancelForceUpdate() { }
        });
        assertEquals(List.of("payFailed", "exitCompleted", "checkUpdate 1", "notNewVersion"), log);
        assertFalse(SsjjFNSpecial.getInstance().isSurportApi("4399CheckAssiFupportFunc"));
    }

    @Test
    public void checkPermissionsAsksForDeniedOnesAndReportsTheResult() throws Exception {
        FNAdapterFake.reset("Fake");
        Activity act = activity();
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SsjjFNSDK sdk = SsjjFNSDK.getInstance();

        SsjjFNParams granted = new SsjjFNParams();
        granted.put("permissions", Manifest.permission.CAMERA);
        sdk.invoke(act, "checkPermissions", granted, (code, msg, p) -> log.add("granted " + code));

        SsjjFNParams ask = new SsjjFNParams();
        ask.putObj("permissions", new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
        sdk.invoke(act, "checkPermissions", ask, (code, msg, p) -> {
            log.add("asked " + code + " " + p.get("permissions"));
            assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, (String[]) p.getObj("permissions"));
        });
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertEquals(List.of("granted 0"), log);

        SsjjFNParams result = new SsjjFNParams();
        result.putObj("requestCode", request.requestCode);
        result.putObj("permissions", request.requestedPermissions);
        result.putObj("grantResults", new int[]{-1});
        sdk.invoke(act, "onRequestPermissionsResult", result, null);
        assertEquals(List.of("granted 0", "asked 1 " + Manifest.permission.RECORD_AUDIO), log);
    }
}
