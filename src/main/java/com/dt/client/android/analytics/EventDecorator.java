package com.dt.client.android.analytics;

import com.dt.client.android.analytics.bean.DTEventBean;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Adds the user id and time to an event, stores and counts it, and asks for a push when the count
 * reaches the push limit or the push time has passed since the last push.
 */
class EventDecorator {

    private static final AtomicInteger eventNum = new AtomicInteger();

    static DTEventBean decorate(String category, String action, String label, long value, Map<String, Object> params) {
        DTEventBean bean = new DTEventBean();
        bean.category = category;
        bean.action = action;
        bean.label = label;
        bean.value = value;
        bean.params = params == null ? null : new JSONObject(params).toString();
        bean.userId = DTEventManager.getInstance().userId;
        bean.time = System.currentTimeMillis();
        return bean;
    }

    static void event(String category, String action, String label, long value, Map<String, Object> params) {
        DTDBHelper.insertEvent(decorate(category, action, label, value, params));
        DTEventManager manager = DTEventManager.getInstance();
        if (eventNum.incrementAndGet() >= manager.pushLimitNum
                || System.currentTimeMillis() - manager.lastTimePushEvent >= manager.pushTime * 60000L) {
            DTPushEventService.getSingleInstance().executePushEvent();
        }
    }

    static void clearEventNum() {
        eventNum.set(0);
    }
}
