package com.lanvelor.fnsdk.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.welvaren.sdk.fn.FnSdkInvoker;
import com.welvaren.stub.ApiServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test-only platform adapter, loaded by the core by name when FNConfig.fn_platformTag is "Fake":
 * init succeeds, login answers user u1, and the one function "echo" calls back with code
 * params.code and the params it got. Also starts the core with the real platform adapter.
 */
public class FNAdapterFake extends SsjjFNAdapter {

    public static final List<String> calls = new ArrayList<>();

    /** a fresh core that loads the platform adapter of this tag */
    public static void reset(String tag) throws Exception {
        FNConfig.fn_platformTag = tag;
        calls.clear();
        Field f = SsjjFNSDK.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        // the platform SDK keeps the core instance it found by name: it is the fresh one now
        Field core = FnSdkInvoker.class.getDeclaredField("sdkInstance");
        core.setAccessible(true);
        core.set(FnSdkInvoker.getInstance(), SsjjFNSDK.getInstance());
    }

    /** a fresh core that loads the real platform adapter FNAdapter4399, on the API stand-in */
    public static void resetPlatform() throws Exception {
        ApiServer.start();
        reset("4399");
    }

    /** a fresh core with FNAdapter4399, whose API host does not answer */
    public static void resetPlatformOffline() throws Exception {
        reset("4399");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(ApiServer.SETTING, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
    }

    /** runs the main looper until done holds (the platform answers from its HTTP threads) */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void init(Activity activity, SsjjFNInitListener listener) {
        calls.add("init");
        listener.onSucceed();
    }

    @Override
    public void login(Activity activity) {
        calls.add("login");
        SsjjFNUser user = new SsjjFNUser();
        user.uid = "u1";
        user.name = "tester";
        mUserListener.onLoginSucceed(user);
    }

    @Override
    public boolean isSurportFunc(String funcName) {
        return "echo".equals(funcName);
    }

    @Override
    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        calls.add(funcName);
        listener.onCallback(params.get("code", 0), "echo", params);
        return true;
    }
}
