package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.util.ArrayList;
import java.util.List;

/**
 * FN 事件总线：观察者按事件名注册，notifyAll 时以 onCallback(0, eventName, params) 通知。
 */
public class FNEventManager {

    private static final FNEventManager sInstance = new FNEventManager();

    private final List<String> mNames = new ArrayList<String>();
    private final List<SsjjFNListener> mListeners = new ArrayList<SsjjFNListener>();

    public static FNEventManager getInstance() {
        return sInstance;
    }

    public synchronized void addObserver(String[] eventNames, SsjjFNListener listener) {
        if (eventNames == null || listener == null) {
            return;
        }
        for (String name : eventNames) {
            if (name != null) {
                mNames.add(name);
                mListeners.add(listener);
            }
        }
    }

    /**
     * 通知该事件的每个观察者；一个观察者出错不影响其它观察者
     */
    public void notifyAll(String eventName, SsjjFNParams params) {
        List<SsjjFNListener> targets = new ArrayList<SsjjFNListener>();
        synchronized (this) {
            for (int i = 0; i < mNames.size(); i++) {
                if (mNames.get(i).equals(eventName)) {
                    targets.add(mListeners.get(i));
                }
            }
        }
        LogUtil.i("FN event " + eventName + " " + params + " -> " + targets.size());
        for (SsjjFNListener l : targets) {
            try {
                l.onCallback(0, eventName, params);
            } catch (Throwable t) {
                LogUtil.e("FN event " + eventName + " observer failed: " + t);
            }
        }
    }
}
