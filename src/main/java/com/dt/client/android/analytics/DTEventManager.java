package com.dt.client.android.analytics;

import android.app.Application;
import android.content.Context;

/**
 * The running analytics settings. Builder.start() makes its settings the running ones; until then
 * getInstance() holds none, and getContext() is null.
 */
public class DTEventManager {

    private static volatile DTEventManager instance = new DTEventManager();

    private Context context;
    String pushUrl;
    boolean debug;
    String appName;
    String countryCode;
    String deviceId;
    int pushLimitNum;
    int pushTime;
    volatile long userId;
    volatile long lastTimePushEvent;

    public static DTEventManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    void setLastTimePushEvent(long lastTimePushEvent) {
        this.lastTimePushEvent = lastTimePushEvent;
    }

    public static class Builder {
        private final DTEventManager manager = new DTEventManager();

        public Builder(Application application) {
            manager.context = application;
        }

        public Builder setPushUrl(String pushUrl) {
            manager.pushUrl = pushUrl;
            return this;
        }

        public Builder setDebug(boolean debug) {
            manager.debug = debug;
            return this;
        }

        public Builder setAppName(String appName) {
            manager.appName = appName;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            manager.countryCode = countryCode;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            manager.deviceId = deviceId;
            return this;
        }

        // A push is asked for once this many events are counted
        public Builder setPushLimitNum(int pushLimitNum) {
            manager.pushLimitNum = pushLimitNum;
            return this;
        }

        // A push is asked for at the next event once this many minutes have passed since the last push
        public Builder setPushTime(int pushTime) {
            manager.pushTime = pushTime;
            return this;
        }

        // Also changes a running manager, so events after this call carry the id
        public Builder setUserId(long userId) {
            manager.userId = userId;
            return this;
        }

        /**
         * Makes these settings the running ones and pushes what an earlier run left stored.
         */
        public void start() {
            manager.lastTimePushEvent = System.currentTimeMillis();
            instance = manager;
            DTLogger.logWrite("DTEvent-->", "start, push url " + manager.pushUrl);
            DTPushEventService.getSingleInstance().executePushEvent();
        }
    }
}
