package com.welvaren.sdk.support.events;

import java.util.ArrayList;
import java.util.List;

/**
 * One registered listener and the event ids it wants.
 */
class Subscription {
    private final EventCallback listener;
    private final List eventIds = new ArrayList();

    Subscription(EventCallback listener) {
        this.listener = listener;
    }

    void setEventIds(List ids) {
        eventIds.clear();
        eventIds.addAll(ids);
    }

    boolean matches(String eventId) {
        return eventId != null && eventIds.contains(eventId);
    }

    void dispatch(int state, String eventId, Object detail) {
        listener.onEvent(state, eventId, detail);
    }
}
