/*
 * Small own stand-in for internals of the Baidu Map SDK (com.baidu.platform.comapi), which the
 * Maven registry does not serve. Written only for the project's own gesture/state classes; not
 * the SDK's code. There is no map engine behind it.
 */
package com.baidu.platform.comapi.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small event bus: post() hands the event to every registered listener on the caller's thread.
 */
public class EventCenter {

    public interface EventListener {
        void onEvent(Object event);
    }

    private static final EventCenter INSTANCE = new EventCenter();

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(EventListener listener) {
        listeners.add(listener);
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void post(Object event) {
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
