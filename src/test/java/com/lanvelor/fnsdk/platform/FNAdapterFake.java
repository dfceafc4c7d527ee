package com.lanvelor.fnsdk.platform;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Test-only platform adapter, loaded by the core by name when FNConfig.fn_platformTag is "Fake":
 * init succeeds, login answers user u1, and the one function "echo" calls back with code
 * params.code and the params it got.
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
