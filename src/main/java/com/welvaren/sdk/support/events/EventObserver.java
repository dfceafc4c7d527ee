package com.welvaren.sdk.support.events;

/**
 * The listener type the assistant registers with {@link EventDispatcher}.
 */
public interface EventObserver extends EventCallback {
}
