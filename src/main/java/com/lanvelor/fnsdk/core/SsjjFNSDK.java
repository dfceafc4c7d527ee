package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.FNEventManager;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.core.log2.customevent.InvokeIdUtil;
import com.lanvelor.fnsdk.core.support.v4.content.ContextCompat;
import com.lanvelor.fnsdk.core.util.FNSensorManager;
import com.lanvelor.fnsdk.platform.FNConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * FNSDK 入口。按名字创建平台适配器（com.lanvelor.fnsdk.platform.FNAdapter + FNConfig.fn_platformTag）、
 * 特殊适配器（FNSpecialAdapter + tag）和工具插件（com.lanvelor.fnsdk.tool.&lt;tag&gt;.FNToolAdapter），
 * 缺少的跳过；然后把每个调用先交给平台适配器，再依次交给各工具插件。
 * invoke 先看核心内置功能，再看平台适配器，最后看第一个支持该功能的工具插件。
 */
public class SsjjFNSDK extends SsjjFNAdapter {

    private static final String PLATFORM_PKG = "com.lanvelor.fnsdk.platform.";

    /** 工具插件标识（包名 com.lanvelor.fnsdk.tool.&lt;tag&gt;） */
    private static final String[] TOOL_TAGS = {
            "crashcatch2", "privacy_policy", "csj_jh_adv", "adv", "fk", "fnsound", "voice", "tencent_gme_voice", "ucd"
    };

    /** 随包配置（assets），读到后以 initcfg_response 事件发出，getCfgData 返回它 */
    private static final String CFG_ASSET = "fnsdk_cfg.json";

    private static final String[] BUILT_INS = {
            "addFNEventListener", "getCfgData", "checkPermissions", "onRequestPermissionsResult",
            "onSaveInstanceState", "onRestoreInstanceState", "onConfigurationChanged",
            "logCustomEvent", "logGameEvent", "checkUpdate", "adaptCutout", "getStatusBarHeight",
            "getCutoutSize", "getServerTime"
    };

    private static final int REQUEST_CODE_PERMISSIONS = 0x4e46;

    private static SsjjFNSDK sInstance;

    private SsjjFNAdapter mPlatformAdapter;
    private SsjjFNSpecialAdapter mSpecialAdapter;
    private final List<SsjjFNAdapter> mTools = new ArrayList<SsjjFNAdapter>();
    private boolean mPluginsCreated;
    private Activity mActivity;
    private volatile String mCfgJson = "{}";

    /** 等待系统授权结果的 checkPermissions */
    private SsjjFNListener mPermissionListener;
    private boolean mPermissionAsArray;

    private interface Call {
        void on(SsjjFNAdapter adapter);
    }

    public static synchronized SsjjFNSDK getInstance() {
        if (sInstance == null) {
            sInstance = new SsjjFNSDK();
        }
        return sInstance;
    }

    private SsjjFNSDK() {
    }

    // ------------------------------ 插件 ------------------------------

    private synchronized void createPlugins() {
        if (mPluginsCreated) {
            return;
        }
        mPluginsCreated = true;
        Object platform = newPlugin(PLATFORM_PKG + "FNAdapter" + FNConfig.fn_platformTag);
        if (platform instanceof SsjjFNAdapter) {
            mPlatformAdapter = (SsjjFNAdapter) platform;
        }
        Object special = newPlugin(PLATFORM_PKG + "FNSpecialAdapter" + FNConfig.fn_platformTag);
        if (special instanceof SsjjFNSpecialAdapter) {
            mSpecialAdapter = (SsjjFNSpecialAdapter) special;
        }
        for (String tag : TOOL_TAGS) {
            Object tool = newPlugin("com.lanvelor.fnsdk.tool." + tag + ".FNToolAdapter");
            if (tool instanceof SsjjFNAdapter) {
                mTools.add((SsjjFNAdapter) tool);
            }
        }
    }

    private static Object newPlugin(String className) {
        try {
            Object plugin = Class.forName(className).getConstructor().newInstance();
            LogUtil.log("plugin loaded: " + className);
            return plugin;
        } catch (ClassNotFoundException e) {
            LogUtil.i("plugin absent: " + className);
        } catch (Throwable t) {
            LogUtil.e("plugin " + className + " failed: " + t);
        }
        return null;
    }

    /** 没有传 Activity 时用初始化时的 Activity */
    private Activity act(Activity activity) {
        return activity != null ? activity : mActivity;
    }

    synchronized SsjjFNSpecialAdapter getSpecialAdapter() {
        createPlugins();
        return mSpecialAdapter;
    }

    private synchronized SsjjFNAdapter platform() {
        createPlugins();
        return mPlatformAdapter;
    }

    private synchronized List<SsjjFNAdapter> tools() {
        createPlugins();
        return new ArrayList<SsjjFNAdapter>(mTools);
    }

    /** 先平台适配器（withPlatform 时），再依次各工具插件；每个调用单独捕获异常 */
    private void each(boolean withPlatform, Call call) {
        SsjjFNAdapter platform = platform();
        if (withPlatform && platform != null) {
            safe(platform, call);
        }
        for (SsjjFNAdapter tool : tools()) {
            safe(tool, call);
        }
    }

    private static void safe(SsjjFNAdapter adapter, Call call) {
        try {
            call.on(adapter);
        } catch (Throwable t) {
            LogUtil.e(adapter.getClass().getName() + " failed: " + t);
        }
    }

    private static void fireEvent(String eventName, String eventState, String key, String value) {
        SsjjFNParams params = new SsjjFNParams();
        params.put("eventName", eventName);
        params.put("eventState", eventState);
        if (key != null) {
            params.put(key, value);
        }
        FNEventManager.getInstance().notifyAll(eventName, params);
    }

    // ------------------------------ 初始化 ------------------------------

    @Override
    public void init(final Activity activity, final SsjjFNInitListener listener) {
        mActivity = activity;
        FNInfo.fill(activity);
        SsjjFNLogManager.fnPlatId = FNConfig.fn_platformId;
        SsjjFNLogManager.fnGameId = FNConfig.fn_gameId;
        FNSensorManager.getInstance().start(activity);
        createPlugins();
        fireEvent("init", "3", null, null);
        loadCfg(activity);

        final SsjjFNAdapter platform = platform();
        if (platform == null) {
            initFailed(listener, "缺少平台适配器 " + PLATFORM_PKG + "FNAdapter" + FNConfig.fn_platformTag);
            return;
        }
        SsjjFNSpecialAdapter special = getSpecialAdapter();
        if (special != null) {
            try {
                special.init(activity, platform);
            } catch (Throwable t) {
                LogUtil.e("special adapter init failed: " + t);
            }
        }
        try {
            platform.init(activity, new SsjjFNInitListener() {
                @Override
                public void onSucceed() {
                    fireEvent("init", "1", null, null);
                    for (SsjjFNAdapter tool : tools()) {
                        safe(tool, a -> a.init(activity, null));
                    }
                    if (listener != null) {
                        listener.onSucceed();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    initFailed(listener, msg);
                }
            });
        } catch (Throwable t) {
            initFailed(listener, String.valueOf(t));
        }
    }

    private static void initFailed(SsjjFNInitListener listener, String msg) {
        LogUtil.e("init failed: " + msg);
        fireEvent("init", "0", "msg", msg);
        if (listener != null) {
            listener.onFailed(msg);
        }
    }

    private void loadCfg(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            InputStream in = activity.getAssets().open(CFG_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            mCfgJson = out.toString("UTF-8");
            fireEvent("initcfg_response", "1", "initcfg_response_data", mCfgJson);
        } catch (Exception e) {
            LogUtil.i("no " + CFG_ASSET + ": " + e);
        }
    }

    // ------------------------------ 账号 ------------------------------

    @Override
    public void setUserListener(SsjjFNUserListener listener) {
        mUserListener = listener;
        SsjjFNAdapter platform = platform();
        if (platform != null) {
            platform.setUserListener(listener);
        }
    }

    @Override
    public void login(final Activity activity) {
        InvokeIdUtil.newInvokeId("login");
        final Activity act = act(activity);
        each(true, a -> a.login(act));
    }

    @Override
    public void logout(final Activity activity) {
        final Activity act = act(activity);
        each(true, a -> a.logout(act));
    }

    @Override
    public void switchUser(final Activity activity) {
        InvokeIdUtil.newInvokeId("switchUser");
        final Activity act = act(activity);
        each(true, a -> a.switchUser(act));
    }

    @Override
    public void setOauthData(final Activity activity, final String oauthData) {
        final Activity act = act(activity);
        each(true, a -> a.setOauthData(act, oauthData));
    }

    // ------------------------------ 支付、退出、更新 ------------------------------

    @Override
    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {
        InvokeIdUtil.newInvokeId("pay");
        SsjjFNAdapter platform = platform();
        if (platform == null) {
            if (listener != null) {
                listener.onFailed("SDK 未初始化");
            }
            return;
        }
        platform.pay(act(activity), product, listener);
    }

    /**
     * 工具插件先释放（不回调），再由平台适配器释放并回调 onCompleted；没有平台适配器时直接回调
     */
    @Override
    public void exit(SsjjFNExitListener listener) {
        each(false, a -> a.exit(null));
        SsjjFNAdapter platform = platform();
        if (platform != null) {
            platform.exit(listener);
        } else if (listener != null) {
            listener.onCompleted();
        }
    }

    @Override
    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
        SsjjFNAdapter platform = platform();
        if (platform != null) {
            platform.showPlatformExitDialog(listener);
        }
    }

    @Override
    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
        SsjjFNAdapter platform = platform();
        if (platform != null) {
            platform.checkAndUpdateVersion(act(activity), listener);
        } else if (listener != null) {
            listener.onNotNewVersion();
        }
    }

    // ------------------------------ 平台界面 ------------------------------

    @Override
    public void showUserCenter(final Activity activity) {
        final Activity act = act(activity);
        each(true, a -> a.showUserCenter(act));
    }

    @Override
    public void showGameCenter(final Activity activity) {
        final Activity act = act(activity);
        each(true, a -> a.showGameCenter(act));
    }

    @Override
    public void showBBS(final Activity activity) {
        final Activity act = act(activity);
        each(true, a -> a.showBBS(act));
    }

    @Override
    public void showFloatBar(final Activity activity) {
        final Activity act = act(activity);
        each(true, a -> a.showFloatBar(act));
    }

    @Override
    public void hideFloatBar(final Activity activity) {
        final Activity act = act(activity);
        each(true, a -> a.hideFloatBar(act));
    }

    @Override
    public void share(final Activity activity) {
        final Activity act = act(activity);
        each(true, a -> a.share(act));
    }

    // ------------------------------ 日志 ------------------------------

    @Override
    public void logLoginFinish(final String uid) {
        each(true, a -> a.logLoginFinish(uid));
    }

    @Override
    public void logSelectServer(final String roleLevel, final String userName, final String serverId) {
        each(true, a -> a.logSelectServer(roleLevel, userName, serverId));
    }

    @Override
    public void logCreateRole(final String roleId, final String roleName, final String serverId, final String serverName) {
        each(true, a -> a.logCreateRole(roleId, roleName, serverId, serverName));
    }

    @Override
    public void logRoleLevel(final String roleLevel, final String serverId) {
        each(true, a -> a.logRoleLevel(roleLevel, serverId));
    }

    @Override
    public void logEnterGame(final String roleId, final String roleName, final String roleLevel,
                             final String serverId, final String serverName) {
        each(true, a -> a.logEnterGame(roleId, roleName, roleLevel, serverId, serverName));
    }

    // ------------------------------ 生命周期 ------------------------------

    @Override
    public void onNewIntent(final Intent intent) {
        each(true, a -> a.onNewIntent(intent));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        each(true, a -> a.onActivityResult(requestCode, resultCode, data));
    }

    @Override
    public void onStart() {
        each(true, SsjjFNAdapter::onStart);
    }

    @Override
    public void onRestart() {
        each(true, SsjjFNAdapter::onRestart);
    }

    @Override
    public void onResume() {
        each(true, SsjjFNAdapter::onResume);
    }

    @Override
    public void onPause() {
        each(true, SsjjFNAdapter::onPause);
    }

    @Override
    public void onStop() {
        each(true, SsjjFNAdapter::onStop);
    }

    @Override
    public void onDestroy() {
        each(true, SsjjFNAdapter::onDestroy);
    }

    // ------------------------------ 通用功能 ------------------------------

    @Override
    public boolean isSurportFunc(String funcName) {
        if (isIn(funcName, BUILT_INS)) {
            return true;
        }
        SsjjFNAdapter platform = platform();
        if (platform != null && platform.isSurportFunc(funcName)) {
            return true;
        }
        for (SsjjFNAdapter tool : tools()) {
            if (tool.isSurportFunc(funcName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        Activity act = act(activity);
        SsjjFNParams p = params != null ? params : new SsjjFNParams();
        if (isIn(funcName, BUILT_INS)) {
            return invokeBuiltIn(act, funcName, p, listener);
        }
        SsjjFNAdapter platform = platform();
        if (platform != null && platform.isSurportFunc(funcName)) {
            return platform.invoke(act, funcName, p, listener);
        }
        for (SsjjFNAdapter tool : tools()) {
            if (tool.isSurportFunc(funcName)) {
                return tool.invoke(act, funcName, p, listener);
            }
        }
        LogUtil.i("invoke not supported: " + funcName);
        return false;
    }

    private boolean invokeBuiltIn(Activity act, String funcName, SsjjFNParams p, SsjjFNListener listener) {
        switch (funcName) {
            case "addFNEventListener":
                FNEventManager.getInstance().addObserver(new String[]{p.get("eventName")}, listener);
                return true;
            case "getCfgData": {
                SsjjFNParams data = new SsjjFNParams();
                data.put("cfgJson", mCfgJson);
                callback(listener, 0, "", data);
                return true;
            }
            case "checkPermissions":
                checkPermissions(act, p, listener);
                return true;
            case "onRequestPermissionsResult":
                onPermissionsResult(p);
                forward(act, funcName, p);
                return true;
            case "onSaveInstanceState":
            case "onRestoreInstanceState":
            case "onConfigurationChanged":
                forward(act, funcName, p);
                return true;
            case "logCustomEvent":
                FNLog2Manager.getInstance().logCustomEvent(p.get("event"), p);
                callback(listener, 0, "", new SsjjFNParams());
                return true;
            case "logGameEvent":
                FNLog2Manager.getInstance().logCustomEvent(p.get("event"), p);
                callback(listener, 0, "", new SsjjFNParams());
                return true;
            case "checkUpdate": {
                SsjjFNAdapter platform = platform();
                if (platform != null && platform.isSurportFunc(funcName)) {
                    return platform.invoke(act, funcName, p, listener);
                }
                callback(listener, 1, "没有新版本", new SsjjFNParams());
                return true;
            }
            case "adaptCutout":
                adaptCutout(act);
                callback(listener, 0, "", new SsjjFNParams());
                return true;
            case "getStatusBarHeight":
                getStatusBarHeight(act, listener);
                return true;
            case "getCutoutSize":
                getCutoutSize(act, listener);
                return true;
            case "getServerTime": {
                SsjjFNLogManager lm = SsjjFNLogManager.getInstance();
                long ms = lm.getServerTimeMS();
                SsjjFNParams data = new SsjjFNParams();
                // result：1 为服务器校准过的时间，0 为本机时间
                data.put("result", lm.isServerTimeSynced() ? "1" : "0");
                data.put("serverTime", String.valueOf(ms / 1000));
                data.put("serverTimeMS", String.valueOf(ms));
                callback(listener, 0, "", data);
                return true;
            }
            default:
                return false;
        }
    }

    private static void callback(SsjjFNListener listener, int code, String msg, SsjjFNParams data) {
        if (listener != null) {
            listener.onCallback(code, msg, data);
        }
    }

    /** 交给每个支持该功能的插件 */
    private void forward(Activity act, String funcName, SsjjFNParams p) {
        SsjjFNAdapter platform = platform();
        if (platform != null && platform.isSurportFunc(funcName)) {
            safe(platform, a -> a.invoke(act, funcName, p, null));
        }
        for (SsjjFNAdapter tool : tools()) {
            if (tool.isSurportFunc(funcName)) {
                safe(tool, a -> a.invoke(act, funcName, p, null));
            }
        }
    }

    // ------------------------------ 权限 ------------------------------

    /**
     * permissions 为 "a|b" 字符串或 String[]（putObj）。全部已授权时回调 0；否则向系统申请，
     * 结果在 onRequestPermissionsResult 里回调：0 全部授权，1 有未授权的（data 的 permissions 为未授权列表，
     * 请求用数组时 getObj 也是数组）
     */
    private void checkPermissions(Activity act, SsjjFNParams p, SsjjFNListener listener) {
        Object obj = p.getObj("permissions");
        boolean asArray = obj instanceof String[];
        String[] perms = asArray ? (String[]) obj : split(p.get("permissions"));
        List<String> denied = new ArrayList<String>();
        for (String perm : perms) {
            if (act == null || ContextCompat.checkSelfPermission(act, perm) != 0) {
                denied.add(perm);
            }
        }
        if (denied.isEmpty()) {
            callback(listener, 0, "", permissionResult(denied, asArray));
            return;
        }
        if (act == null || Build.VERSION.SDK_INT < 23) {
            callback(listener, 1, "权限未授予", permissionResult(denied, asArray));
            return;
        }
        synchronized (this) {
            mPermissionListener = listener;
            mPermissionAsArray = asArray;
        }
        act.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
    }

    private void onPermissionsResult(SsjjFNParams p) {
        Object code = p.getObj("requestCode");
        if (!(code instanceof Integer) || (Integer) code != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        SsjjFNListener listener;
        boolean asArray;
        synchronized (this) {
            listener = mPermissionListener;
            asArray = mPermissionAsArray;
            mPermissionListener = null;
        }
        String[] perms = (String[]) p.getObj("permissions");
        int[] results = (int[]) p.getObj("grantResults");
        List<String> denied = new ArrayList<String>();
        for (int i = 0; perms != null && i < perms.length; i++) {
            if (results == null || i >= results.length || results[i] != 0) {
                denied.add(perms[i]);
            }
        }
        callback(listener, denied.isEmpty() ? 0 : 1, denied.isEmpty() ? "" : "权限未授予",
                permissionResult(denied, asArray));
    }

    private static SsjjFNParams permissionResult(List<String> denied, boolean asArray) {
        SsjjFNParams data = new SsjjFNParams();
        StringBuilder sb = new StringBuilder();
        for (String d : denied) {
            sb.append(sb.length() > 0 ? "|" : "").append(d);
        }
        data.put("permissions", sb.toString());
        if (asArray) {
            data.putObj("permissions", denied.toArray(new String[0]));
        }
        return data;
    }

    private static String[] split(String s) {
        if (s == null || s.trim().length() == 0) {
            return new String[0];
        }
        List<String> list = new ArrayList<String>(Arrays.asList(s.split("\\|")));
        list.removeIf(x -> x.trim().length() == 0);
        return list.toArray(new String[0]);
    }

    // ------------------------------ 刘海屏 ------------------------------

    /** 允许内容延伸到刘海区域（Android 9+） */
    private static void adaptCutout(final Activity act) {
        if (act == null || Build.VERSION.SDK_INT < 28) {
            return;
        }
        act.runOnUiThread(() -> {
            WindowManager.LayoutParams lp = act.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            act.getWindow().setAttributes(lp);
        });
    }

    private static String direction(Activity act) {
        return act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "left" : "top";
    }

    private static void getStatusBarHeight(Activity act, SsjjFNListener listener) {
        if (act == null) {
            callback(listener, 1, "no activity", new SsjjFNParams());
            return;
        }
        int id = act.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? act.getResources().getDimensionPixelSize(id) : 0;
        SsjjFNParams data = new SsjjFNParams();
        data.put("direction", direction(act));
        data.put("statusBarHeight", String.valueOf(height));
        callback(listener, 0, "", data);
    }

    /** 刘海的方向和大小；没有刘海时回调 1，宽高为 0 */
    private static void getCutoutSize(Activity act, SsjjFNListener listener) {
        SsjjFNParams data = new SsjjFNParams();
        DisplayCutout cutout = null;
        if (act != null && Build.VERSION.SDK_INT >= 28) {
            View decor = act.getWindow().getDecorView();
            WindowInsets insets = decor.getRootWindowInsets();
            cutout = insets == null ? null : insets.getDisplayCutout();
        }
        if (cutout == null || cutout.getBoundingRects().isEmpty()) {
            data.put("direction", "");
            data.put("width", "0");
            data.put("height", "0");
            callback(listener, 1, "没有刘海", data);
            return;
        }
        Rect rect = cutout.getBoundingRects().get(0);
        String dir = cutout.getSafeInsetLeft() > 0 ? "left" : cutout.getSafeInsetRight() > 0 ? "right"
                : cutout.getSafeInsetBottom() > 0 ? "bottom" : "top";
        data.put("direction", dir);
        data.put("width", String.valueOf(rect.width()));
        data.put("height", String.valueOf(rect.height()));
        callback(listener, 0, "", data);
    }
}
