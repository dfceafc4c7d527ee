package com.welvaren.net;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.welvaren.sdk.ConfigStore;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.realname.RealNameHelper;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.sdk.base.plugin.PluginManager;
import com.welvaren.sdk.base.util.Logger;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The platform SDK's public entry for the game and the FN adapter. Calls are handed to the SDK's
 * own classes: the real-name helper, the plug-ins, and the assistant's action dispatcher, which
 * is looked up by name (it answers false / no result while it is not in the build).
 */
public class Welvaren {

    public static final String VERSION = WelvarenSDK.SDK_VERSION;

    private static final String DISPATCHER = "com.welvaren.sdk.base.assistant.AssistantActionHandler";
    private static final String NOT_SUPPORTED = "当前版本不支持该功能";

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

    public void uploadPicture(Activity activity, Uri picture, String shrink, WelvarenUploadPictureListener listener) {
        unsupportedUpload(listener);
    }

    public void uploadPicture(Activity activity, String picture, String shrink, WelvarenUploadPictureListener listener) {
        unsupportedUpload(listener);
    }

    public void uploadPicture(Activity activity, byte[] picture, String shrink, WelvarenUploadPictureListener listener) {
        unsupportedUpload(listener);
    }

    public void loginByQRCode(Activity activity, String url, WelvarenDialogListener listener) {
        if (listener != null) {
            listener.onWelvarenException(new WelvarenException(NOT_SUPPORTED));
        }
    }

    public void confirmQRCodeLogin(Activity activity, WelvarenDialogListener listener) {
        if (listener != null) {
            listener.onWelvarenException(new WelvarenException(NOT_SUPPORTED));
        }
    }

    /** This build has no picture-upload service. */
    private static void unsupportedUpload(WelvarenUploadPictureListener listener) {
        if (listener != null) {
            listener.onFailure(NOT_SUPPORTED);
        }
    }

    private static Object dispatch(Context context, String action, Object param) {
        return callStatic(DISPATCHER, "dispatch", new Class<?>[]{Context.class, String.class, Object.class},
                context, action, param);
    }

    private static Object callStatic(String className, String method, Class<?>[] types, Object... args) {
        try {
            return Class.forName(className).getMethod(method, types).invoke(null, args);
        } catch (ClassNotFoundException e) {
            Logger.warn("Welvaren", className + " is not in this build");
        } catch (Exception e) {
            Logger.error("Welvaren", method + " failed: " + e);
        }
        return null;
    }
}
