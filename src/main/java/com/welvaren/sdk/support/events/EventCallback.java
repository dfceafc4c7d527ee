package com.welvaren.sdk.support.events;

/**
 * Receiver of the events that {@link EventDispatcher} hands on.
 */
public interface EventCallback {
    void onEvent(int eventId, String eventName, Object sender);
}
