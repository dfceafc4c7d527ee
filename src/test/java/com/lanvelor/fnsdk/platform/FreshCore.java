package com.lanvelor.fnsdk.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.welvaren.sdk.fn.FnSdkInvoker;
import com.welvaren.stub.ApiServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * A fresh FN core for each test, which loads its platform adapter by name (FNAdapter4399 for the
 * tag "4399") as the game's start does.
 */
public final class FreshCore {

    private FreshCore() {
    }

    /** a fresh core that loads the platform adapter of this tag */
    public static void reset(String tag) throws Exception {
        FNConfig.fn_platformTag = tag;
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

    /** initialises the core with a new activity and waits for its platform (the tools start after it) */
    public static Activity init() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answer = new ArrayList<>();
        SsjjFNSDK.getInstance().init(activity, new SsjjFNInitListener() {
            public void onSucceed() { answer.add("init"); }
            public void onFailed(String msg) { answer.add(msg); }
        });
        await(() -> !answer.isEmpty());
        if (!answer.equals(List.of("init"))) {
            throw new AssertionError("init: " + answer);
        }
        return activity;
    }

    /** runs the main looper until done holds (the platform answers from its HTTP threads) */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
