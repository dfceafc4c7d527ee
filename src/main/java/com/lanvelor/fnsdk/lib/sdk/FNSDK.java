package com.lanvelor.fnsdk.lib.sdk;

import android.content.Intent;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * FN 接口层：静态方法转给 SsjjFNSDK（Activity 用 SDK 初始化时的那个）。
 * FNParam 与 SsjjFNParams 互相转换，返回码 0 转成 FNCode.SUCC（1），其它转成 FNCode.FAIL（-1）。
 */
public class FNSDK {

    private static final String[] PLATFORM_INFO_KEYS = {"fngid", "fnpid", "fnpidraw", "fnptag", "fnptagraw", "channelFN"};
    private static final String[] DEVICE_INFO_KEYS = {"deviceId", "deviceName", "deviceType", "phoneBrand", "networkName",
            "operatorName", "mnqTag", "osVersion", "appName", "appVersion", "sdkVersion", "packageName"};

    private static final String[] FN_FUNCS = {"login", "setCallbackLoginState", "setOauthData", "logLoginFinish",
            "logSelectServer", "logCreateRole", "logRoleLevel", "logEnterGame", "pay", "getPlatformInfo",
            "getDeviceInfo", "hasCutout"};

    private static SsjjFNSDK sdk() {
        return SsjjFNSDK.getInstance();
    }

    public static boolean isSupport(String func) {
        for (String f : FN_FUNCS) {
            if (f.equals(func)) {
                return true;
            }
        }
        return sdk().isSurportFunc(func);
    }

    public static Object invoke(String func) {
        return invoke(func, null, null);
    }

    public static Object invoke(String func, FNParam param) {
        return invoke(func, param, null);
    }

    /**
     * getPlatformInfo / getDeviceInfo 返回 JSON 字符串，其它返回 Boolean（是否已处理）
     */
    public static Object invoke(String func, FNParam param, final FNBack back) {
        final FNParam p = param != null ? param : new FNParam();
        switch (func) {
            case "login":
                sdk().login(null);
                return true;
            case "logout":
                sdk().logout(null);
                return true;
            case "switchUser":
                sdk().switchUser(null);
                return true;
            case "setCallbackLoginState":
                sdk().setUserListener(new LoginStateListener(back));
                return true;
            case "setOauthData":
                sdk().setOauthData(null, p.get("oauthData"));
                return true;
            case "logLoginFinish":
                sdk().logLoginFinish(p.get("uid"));
                return true;
            case "logSelectServer":
                sdk().logSelectServer(p.get("roleLevel"), p.get("userName"), p.get("serverId"));
                return true;
            case "logCreateRole":
                sdk().logCreateRole(p.get("roleId"), p.get("roleName"), p.get("serverId"), p.get("serverName"));
                return true;
            case "logRoleLevel":
                sdk().logRoleLevel(p.get("roleLevel"), p.get("serverId"));
                return true;
            case "logEnterGame":
                sdk().logEnterGame(p.get("roleId"), p.get("roleName"), p.get("roleLevel"), p.get("serverId"),
                        p.get("serverName"));
                return true;
            case "pay":
                sdk().pay(null, toProduct(p), new SsjjFNPayListener() {
                    @Override
                    public void onSucceed() {
                        back(back, FNCode.SUCC, "", null);
                    }

                    @Override
                    public void onFailed(String msg) {
                        back(back, FNCode.FAIL, msg, null);
                    }

                    @Override
                    public void onCancel() {
                        back(back, FNCode.CANCEL, "", null);
                    }
                });
                return true;
            case "getPlatformInfo":
                return info(PLATFORM_INFO_KEYS, back);
            case "getDeviceInfo":
                return info(DEVICE_INFO_KEYS, back);
            case "hasCutout":
                func = "getCutoutSize";
                break;
            default:
                break;
        }
        SsjjFNListener listener = back == null ? null : new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                back(back, code == 0 ? FNCode.SUCC : FNCode.FAIL, msg, toFNParam(data));
            }
        };
        return sdk().invoke(null, func, toSsjj(p), listener);
    }

    /**
     * 释放 SDK（SsjjFNSDK.exit），完成后回调 1
     */
    public static void release(FNParam param, final FNBack back) {
        sdk().exit(new SsjjFNExitListener() {
            @Override
            public void onCompleted() {
                back(back, FNCode.SUCC, "", null);
            }
        });
    }

    private static void back(FNBack back, int code, String msg, FNParam data) {
        if (back != null) {
            back.onBack(code, msg, data != null ? data : new FNParam());
        }
    }

    private static String info(String[] keys, FNBack back) {
        FNParam data = new FNParam();
        for (String k : keys) {
            data.put(k, FNInfo.getValue(k));
        }
        back(back, FNCode.SUCC, "", data);
        return data.toJson();
    }

    private static SsjjFNProduct toProduct(FNParam p) {
        SsjjFNProduct product = new SsjjFNProduct();
        product.price = p.get("price");
        product.productId = p.get("productId");
        product.productName = p.get("productName");
        product.productDesc = p.get("productDesc");
        product.productCount = p.get("productCount");
        product.rate = p.get("rate");
        product.coinName = p.get("coinName");
        product.callbackInfo = p.get("callbackInfo");
        product.uid = p.get("uid");
        product.serverId = p.get("serverId");
        product.roleId = p.get("roleId");
        product.roleName = p.get("roleName");
        product.roleLevel = p.get("roleLevel");
        return product;
    }

    /** 字符串、数字、布尔值转成字符串参数，其它值（含嵌套 FNParam）转成对象参数 */
    static SsjjFNParams toSsjj(FNParam p) {
        SsjjFNParams params = new SsjjFNParams();
        for (String key : p.keys()) {
            Object v = p.getObj(key);
            if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                params.put(key, String.valueOf(v));
            } else {
                params.putObj(key, v);
            }
        }
        return params;
    }

    static FNParam toFNParam(SsjjFNParams params) {
        FNParam p = new FNParam();
        if (params == null) {
            return p;
        }
        for (Map.Entry<String, Object> e : params.objParams().entrySet()) {
            p.putObj(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : params.stringParams().entrySet()) {
            if (p.getObj(e.getKey()) == null) {
                p.put(e.getKey(), e.getValue());
            }
        }
        return p;
    }

    // ------------------------------ 生命周期 ------------------------------

    public static void onNewIntent(Intent intent) {
        sdk().onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdk().onActivityResult(requestCode, resultCode, data);
    }

    public static void onStart() {
        sdk().onStart();
    }

    public static void onRestart() {
        sdk().onRestart();
    }

    public static void onResume() {
        sdk().onResume();
    }

    public static void onPause() {
        sdk().onPause();
    }

    public static void onStop() {
        sdk().onStop();
    }

    public static void onDestroy() {
        sdk().onDestroy();
    }

    /**
     * 登录状态：1 登录成功（uid、name、ext），-1 失败，-2 取消，3 切换账号（uid、name、ext），5 注销
     */
    private static class LoginStateListener implements SsjjFNUserListener {

        private final FNBack back;

        LoginStateListener(FNBack back) {
            this.back = back;
        }

        private static FNParam user(SsjjFNUser user) {
            FNParam p = new FNParam();
            if (user != null) {
                p.put("uid", user.uid);
                p.put("name", user.name);
                p.put("ext", user.ext);
            }
            return p;
        }

        @Override
        public void onLoginSucceed(SsjjFNUser user) {
            back(back, FNCode.SUCC, "", user(user));
        }

        @Override
        public void onLoginFailed(String msg) {
            back(back, FNCode.FAIL, msg, null);
        }

        @Override
        public void onLoginCancel() {
            back(back, FNCode.CANCEL, "", null);
        }

        @Override
        public void onSwitchUser(SsjjFNUser user) {
            back(back, FNCode.SWITCH_USER, "", user(user));
        }

        @Override
        public void onLogout() {
            back(back, FNCode.LOGOUT, "", null);
        }

        @Override
        public void onLogoutException(String msg) {
            back(back, FNCode.FAIL, msg, null);
        }
    }
}
