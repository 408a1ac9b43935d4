package com.dt.client.android.analytics;

import java.util.Map;

/**
 * Analytics entry points. Before DTEventManager.Builder.start() events are dropped.
 */
public class DTEvent {

    // Stores the event; a push follows when the count or the push time is reached
    public static void event(String category, String action, String label, long value, Map<String, Object> params) {
        if (DTEventManager.getInstance().getContext() == null) {
            return;
        }
        EventDecorator.event(category, action, label, value, params);
    }

    // Sends the event at once and does not store it
    public static void eventSendNow(String category, String action, String label, long value, Map<String, Object> params) {
        if (DTEventManager.getInstance().getContext() == null) {
            return;
        }
        DTPushEventService.getSingleInstance().executePushEvent(EventDecorator.decorate(category, action, label, value, params));
    }
}
