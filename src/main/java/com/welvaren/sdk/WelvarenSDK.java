package com.welvaren.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.welvaren.sdk.base.event.EventManager;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The platform SDK's state: the game's context, the client id and key it was started with, and
 * the modules ("base", "assistant", ...) that want to hear about changes.
 */
public class WelvarenSDK {

    public static final String SDK_VERSION = "3.7.15.0";

    /** A module's receiver of {@link #notifyChanged} events. */
    public interface ChangeListener {
        void onChanged(String event, Bundle data);
    }

    private static final WelvarenSDK INSTANCE = new WelvarenSDK();

    private Context context;
    private String clientId = "";
    private String clientKey = "";
    private final Map<String, List<ChangeListener>> listeners = new LinkedHashMap<String, List<ChangeListener>>();

    public static WelvarenSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK for the game: keeps the context (the game's activity) and the client
     * credentials, and reads the API setting again.
     */
    public void init(Context context, String clientId, String clientKey) {
        this.context = context;
        this.clientId = clientId == null ? "" : clientId;
        this.clientKey = clientKey == null ? "" : clientKey;
        LoginManager.loadBaseUrls();
    }

    public Context getContext() {
        return context;
    }

    public static String getClientId() {
        return INSTANCE.clientId;
    }

    public static String getClientKey() {
        return INSTANCE.clientKey;
    }

    /** Silent ("senseless") login mode, switched on by the server config. */
    public static boolean isSenseless() {
        return "1".equals(ConfigStore.get("senseless"));
    }

    /** "1": pay through the pay plug-in's activity; anything else: the in-game pay dialog. */
    public static String getPayType() {
        return ConfigStore.get("sdkpay_type");
    }

    public synchronized void addChangeListener(String module, ChangeListener listener) {
        List<ChangeListener> list = listeners.get(module);
        if (list == null) {
            list = new ArrayList<ChangeListener>();
            listeners.put(module, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Tells the listeners of a module about an event; module "all" reaches every module.
     */
    public void notifyChanged(String module, String event, Bundle data) {
        Logger.log("notifyChanged " + module + " " + event);
        List<ChangeListener> targets = new ArrayList<ChangeListener>();
        synchronized (this) {
            for (Map.Entry<String, List<ChangeListener>> entry : listeners.entrySet()) {
                if ("all".equals(module) || entry.getKey().equals(module)) {
                    targets.addAll(entry.getValue());
                }
            }
        }
        for (ChangeListener listener : targets) {
            listener.onChanged(event, data);
        }
    }

    /** Closes the game: every activity of its task, then the process. */
    public void exitApp() {
        onDestroy();
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** The game is going away: pending events are sent and the context is dropped. */
    public void onDestroy() {
        if (context != null) {
            EventManager.flush(context);
        }
        context = null;
    }
}
