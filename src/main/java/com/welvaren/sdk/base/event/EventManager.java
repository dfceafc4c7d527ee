/*
 * Lazily creates one EventDispatcher backed by a SharedPreferences store and forwards flush and
 * record calls to it.
 */
package com.welvaren.sdk.base.event;

import android.content.Context;

/**
 * 事件管理
 */
public class EventManager {
    private static volatile EventDispatcher dispatcher;

    private static EventDispatcher getDispatcher(){

        // Double-checked creation; the volatile field makes the fully built dispatcher visible to
        // other threads.
        if(null == dispatcher){
            synchronized (EventManager.class) {
                if (null == dispatcher) {
                    dispatcher = new EventDispatcher(createDefaultStore());
                }
            }
        }

        return dispatcher;
    }

    /**
     * 强制发送
     */
    public static void flush(Context context){
        getDispatcher().flush(context);
    }

    public static void recordEvent(Context context, String eventId, String name, String value){
        getDispatcher().recordEvent(context, eventId, name, value);
    }

    private static EventStore createDefaultStore(){
        EventStore store = new SharedPrefsEventStore();
        // Sends after every 20 events and keeps at most 1000.
        store.setBatchSize(20).setMaxSize(1000).setEnabled(true);

        return store;
    }
}
