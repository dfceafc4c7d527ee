package com.welvaren.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.welvaren.sdk.ConfigStore;
import com.welvaren.sdk.FloatLogoManager;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.assistant.AssistantActionHandler;
import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.grant.GrantDelegate;
import com.welvaren.sdk.base.login.AlertDialogBuilder;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.QrCodeLogin;
import com.welvaren.sdk.base.login.realname.RealNameHelper;
import com.welvaren.sdk.base.ifs.pay.PaySDK;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.sdk.base.pay2.PayDialogManager;
import com.welvaren.sdk.base.plugin.PluginManager;
import com.welvaren.sdk.base.util.BgpManager;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.util.PictureUploader;
import com.welvaren.sdk.fn.FnBindInfoListener;
import com.welvaren.sdk.support.SupportManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The platform SDK's public entry for the game and the FN adapter. Calls are handed to the SDK's
 * own classes: the real-name helper, the plug-ins, and the assistant's action dispatcher.
 */
public class Welvaren {

    public static final String VERSION = WelvarenSDK.SDK_VERSION;

    private static final Welvaren INSTANCE = new Welvaren();

    public static Welvaren getInstance() {
        return INSTANCE;
    }

    /** The common request parameters (client, device, versions) as a Bundle. */
    public Bundle loadAllCommonParams() {
        Context context = WelvarenSDK.getInstance().getContext();
        if (context == null) {
            return new Bundle();
        }
        return RequestManager.getInstance(context).getCommonParams();
    }

    /** True when the server config asks to leave the platform-branded hosts out. */
    public static boolean checkNeedHide43Host() {
        return "1".equals(ConfigStore.get("hide_43_host"));
    }

    /**
     * Runs one of the SDK methods that {@code isSupportMethod} names; args follow the listener
     * (for example server id, role id, role name for giftcodeUpload).
     */
    public boolean invokeMethod(Activity activity, String method, WelvarenDialogListener listener, Object... args) {
        // the FN layer's account names (args: its params, the game's listener) take the platform's own paths
        if ("4399SenselessAccountSetFunc".equals(method)) {
            return Boolean.TRUE.equals(dispatch(activity, "showSenselessAccountSet", listener));
        } else if ("4399SenselessGetBindInfo".equals(method)) {
            return invokeMethod(activity, "getAccountBindInfo", new FnBindInfoListener(args[1]));
        }
        Object[] param = new Object[2 + (args == null ? 0 : args.length)];
        param[0] = method;
        param[1] = listener;
        if (args != null) {
            System.arraycopy(args, 0, param, 2, args.length);
        }
        return Boolean.TRUE.equals(dispatch(activity, "invokeMethod", param));
    }

    public boolean isSupportFnCustomMethod(Activity activity, String method) {
        return Boolean.TRUE.equals(dispatch(activity, "isSupportFnCustomMethod", method));
    }

    /** Opens the assistant page of the given menu item. */
    public void showSupportItem(Activity activity, int itemId) {
        dispatch(activity, "invokeSupportApi", itemId);
    }

    /**
     * custom: the game draws its own real-name screens and only hears the states.
     */
    public void setWelvarenRealNameListener(WelvarenRealNameLister listener, boolean custom) {
        RealNameHelper.setCustomRealNameLister(listener, custom);
    }

    /**
     * Hands a call to the plug-in registered under the given type; false when none is there or
     * it has no such method.
     */
    public boolean invokePlugin(Activity activity, int type, String method, List args) {
        Object plugin = PluginManager.getInstance().getPlugin(String.valueOf(type));
        if (plugin == null) {
            Logger.warn("Welvaren", "no plugin " + type + " for " + method);
            return false;
        }
        try {
            Method m = plugin.getClass().getMethod(method, Activity.class, List.class);
            m.invoke(plugin, activity, args);
            return true;
        } catch (Exception e) {
            Logger.warn("Welvaren", "plugin " + type + " cannot " + method + ": " + e);
            return false;
        }
    }

    /** Uploads a picture for the logged-in account; shrink "2" scales it down first, "1" sends it as it is. */
    public void uploadPicture(Activity activity, Uri picture, String shrink, WelvarenUploadPictureListener listener) {
        PictureUploader.upload(activity, picture, shrink, listener);
    }

    public void uploadPicture(Activity activity, String picture, String shrink, WelvarenUploadPictureListener listener) {
        PictureUploader.upload(activity, picture, shrink, listener);
    }

    public void uploadPicture(Activity activity, byte[] picture, String shrink, WelvarenUploadPictureListener listener) {
        PictureUploader.upload(activity, picture, shrink, listener);
    }

    /** A scanned QR code's address: the platform records the code scanned by the logged-in account. */
    public void loginByQRCode(Activity activity, String url, WelvarenDialogListener listener) {
        QrCodeLogin.scan(activity, url, listener);
    }

    /** Confirms the last scanned code: the page that shows it is logged in. */
    public void confirmQRCodeLogin(Activity activity, WelvarenDialogListener listener) {
        QrCodeLogin.confirm(activity, listener);
    }

    // ---- the game's entry (called by the FN platform adapter) ----

    /**
     * Starts the SDK for the game: keeps the game's activity and its client credentials, sets up
     * the backup routes of the API, then fetches the server config. The listener hears onComplete
     * with the config, or the failure.
     */
    public void init(Activity activity, String clientId, String clientKey, WelvarenDialogListener listener) {
        WelvarenSDK.getInstance().init(activity, clientId, clientKey);
        // the anti-blocking routes (main and backup hosts) follow the API setting init read again
        if (BgpManager.getSsjjBgp() != null) {
            BgpManager.configHosts();
        }
        LoginManager.getInstance().initLoginWays(activity);
        ConfigStore.load(activity, listener);
        RealNameHelper.sendOpenEvent2(activity);
    }

    /**
     * Logs the player in: the stored login of this device, else the platform's login screen.
     * onComplete gets the account (AccountExtInfo.toBundle: uid, username, access_token, ...),
     * onCancel when the player closes the screen.
     */
    public void login(Activity activity, WelvarenDialogListener listener) {
        LoginManager.getInstance().login(activity, listener);
    }

    /** The login screen for another account; the listener hears the new account. */
    public void switchAccount(Activity activity, WelvarenDialogListener listener) {
        LoginManager.getInstance().switchUser(activity, listener);
    }

    /** Ends the session; every module (and the game's logout listener) hears "logout". */
    public void logout(Activity activity) {
        LoginManager.getInstance().logout();
    }

    /**
     * The game hears a logout, whether the game asked for it or one of the SDK's pages did
     * (account settings, assistant). A second call replaces the listener.
     */
    public void setLogoutListener(final WelvarenDialogListener listener) {
        logoutListener = listener;
        WelvarenSDK.getInstance().addChangeListener("game", LOGOUT_RELAY);
    }

    private WelvarenDialogListener logoutListener;

    private static final WelvarenSDK.ChangeListener LOGOUT_RELAY = new WelvarenSDK.ChangeListener() {
        @Override
        public void onChanged(String event, Bundle data) {
            WelvarenDialogListener listener = INSTANCE.logoutListener;
            if ("logout".equals(event) && listener != null) {
                listener.onComplete(data);
            }
        }
    };

    /**
     * Opens the pay dialog for money (yuan) with the game's callback info. onComplete gets "code"
     * (1 paid, 0 cancelled, -1 failed) and "msg"; before login, onWelvarenException("请先登录").
     */
    public void pay(Activity activity, int money, String productName, String callbackInfo,
                    WelvarenDialogListener listener) {
        if (!LoginManager.getInstance().isLogin()) {
            if (listener != null) {
                listener.onWelvarenException(new WelvarenException("请先登录"));
            }
            return;
        }
        PayDialogManager.showPay(activity, money, productName, callbackInfo, null, listener);
    }

    /** The user center: the player's account page of the platform. */
    public void showAccountCenter(Activity activity, WelvarenDialogListener listener) {
        SupportManager.getInstance().showUserCenter(activity);
    }

    /** Shows the floating assistant button; a tap on it opens the assistant. */
    public void showFloatBar(Activity activity) {
        FloatLogoManager.getInstance().show(activity);
    }

    /** Takes the floating button away and closes the assistant. */
    public void hideFloatBar(Activity activity) {
        FloatLogoManager.getInstance().hide();
        dispatch(activity, "hideAssiContentNew", null);
    }

    /**
     * The platform's exit question; onComplete when the player leaves, onCancel when he stays.
     */
    public void showExitDialog(Activity activity, final WelvarenDialogListener listener) {
        new AlertDialogBuilder(activity).setTitle("提示").setMessage("确定退出游戏吗？")
                .setPositiveText("退出").setNegativeText("取消")
                .setListener(new AlertDialogBuilder.DialogListener() {
                    @Override
                    public boolean onCancel() {
                        listener.onCancel();
                        return true;
                    }

                    @Override
                    public boolean onSubmit() {
                        listener.onComplete(new Bundle());
                        return true;
                    }
                }).show();
    }

    /** The game is closing: the SDK sends what it still holds and lets go of the game. */
    public void exit(Activity activity) {
        WelvarenSDK.getInstance().onDestroy();
    }

    /** The assistant's menu: each item id with what opens it; null until the menu is loaded. */
    public SparseArray<View.OnClickListener> getAssiFuncList() {
        return SupportManager.getInstance().getAssiFuncList();
    }

    // ---- role logs ----

    public void logLoginFinish(Context context, String uid) {
        EventManager.recordEvent(context, "role", "login_finish", uid);
    }

    public void logSelectServer(Context context, String roleLevel, String userName, String serverId) {
        EventManager.recordEvent(context, "role", "select_server", serverId);
    }

    public void logCreateRole(Context context, String roleId, String roleName, String serverId, String serverName) {
        EventManager.recordEvent(context, "role", "create_role", serverId + "|" + roleId);
        RealNameHelper.sendCreateRoleEvent2();
    }

    public void logRoleLevel(Context context, String roleLevel, String serverId) {
        EventManager.recordEvent(context, "role", "role_level", serverId + "|" + roleLevel);
    }

    public void logEnterGame(Context context, String roleId, String roleName, String roleLevel, String serverId,
                             String serverName) {
        EventManager.recordEvent(context, "role", "enter_game", serverId + "|" + roleId);
        RealNameHelper.sendEnterGameEvent2();
    }

    // ---- the game activity's lifecycle ----

    /** The pay channels that end when the player comes back from a pay app (WeChat H5, QQ). */
    private static final PaySDK PAY_SDK = new PaySDK();

    /** The game is in front again (the modules that follow it resume here). */
    public void onResume(Activity activity) {
        RealNameHelper.resumeRealName();
        PAY_SDK.onResume();
        // back from the app's settings page, where a permission was to be switched on
        GrantDelegate.onResume();
    }

    /** The game went to the background (the modules that follow it pause here). */
    public void onPause(Activity activity) {
        RealNameHelper.pauseRealName();
    }

    public void onNewIntent(Intent intent) {
        Plugin.getInstance().doOnNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayDialogManager.handleActivityResult(requestCode, resultCode, data);
        Plugin.getInstance().doOnActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy(Activity activity) {
        WelvarenSDK.getInstance().onDestroy();
    }

    private static Object dispatch(Context context, String action, Object param) {
        return AssistantActionHandler.dispatch(context, action, param);
    }
}
