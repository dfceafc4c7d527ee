/*
 * Process-wide registry that delivers events to callbacks by event id. register wraps a callback
 * and its ids in a Subscription. dispatchEvent collects the subscriptions that match the id and
 * calls dispatch on each with the state code, the id and the detail.
 */
package com.welvaren.sdk.support.events;

import com.welvaren.sdk.base.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class EventDispatcher {
    private static EventDispatcher instance;
    private List listeners = new ArrayList(10);

    /**
     * Created on first use, with the null check repeated inside the class lock.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    private EventDispatcher() {
    }

    private List findListeners(String eventId) {
        // Matches are gathered into a fresh list, so dispatchEvent loops over this list rather
        // than the registry itself.
        List targetListeners = new ArrayList(5);
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            Subscription subscription = (Subscription) iterator.next();
            if (subscription.matches(eventId))
                targetListeners.add(subscription);
        }

        return targetListeners;
    }

    public void dispatchEvent(int apiName, String listenerId, Object detail) {
        Logger.log("ssjj notifyAll, event =" + listenerId + ", state=" + apiName);
        if (hasListeners()) {
            // A null detail is replaced by a plain Object, so subscriptions never receive null.
            if (detail == null)
                detail = new Object();
            Object targetSubscription;
            for (Iterator iterator = findListeners(listenerId).iterator(); iterator.hasNext(); ((Subscription) targetSubscription).dispatch(apiName, listenerId, detail))
                targetSubscription = iterator.next();

        }
    }

    public void register(EventCallback listener, String... eventIds) {
        // A null callback or an empty id list registers nothing. Registering the same callback
        // twice adds two subscriptions, so it is called twice per matching event.
        if (listener != null && eventIds != null && eventIds.length != 0) {
            Subscription subscription = new Subscription(listener);
            subscription.setEventIds(Arrays.asList(eventIds));
            listeners.add(subscription);
            return;
        } else {
            return;
        }
    }

    public boolean hasListeners() {
        return listeners != null && listeners.size() > 0;
    }

}
