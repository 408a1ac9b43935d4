/*
 * sendEvent runs the whole request on the caller's thread and ends in a listener call:
 * onPushSuccess, onPushError or onPushFailed. The static isLoading flag is raised for the length
 * of a send and is readable through getIsLoading.
 */
package com.dt.client.android.analytics;

import android.content.Context;

import com.dt.client.android.analytics.bean.DTEventBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * POSTs events as JSON, with the app name, device id and country code, to the running manager's
 * push URL, on the calling thread, and tells the listener how it went.
 */
class DTNetHelper {

    /**
     * Static and volatile: shared by every helper and seen at once by other threads.
     */
    private static volatile boolean isLoading = false;

    private final OnNetResponseListener listener;

    private DTNetHelper(OnNetResponseListener listener) {
        this.listener = listener;
    }

    static boolean getIsLoading() {
        return isLoading;
    }

    static DTNetHelper create(Context context, OnNetResponseListener listener) {
        return new DTNetHelper(listener);
    }

    void sendEvent(DTEventBean eventBean) {
        sendEvent(Collections.singletonList(eventBean));
    }

    void sendEvent(List<DTEventBean> list) {
        // Raised before any work and lowered in finally, so a failed send clears it too.
        isLoading = true;
        try {
            DTEventManager manager = DTEventManager.getInstance();
            JSONArray events = new JSONArray();
            for (DTEventBean bean : list) {
                events.put(bean.toJson());
            }
            // org.json drops a key put with a null value, so an unset app name, device id or
            // country code is missing from the body.
            byte[] body = new JSONObject()
                    .put("appName", manager.appName)
                    .put("deviceId", manager.deviceId)
                    .put("countryCode", manager.countryCode)
                    .put("events", events)
                    .toString().getBytes(StandardCharsets.UTF_8);
            // A null or malformed push URL throws here and ends in onPushFailed.
            HttpURLConnection connection = (HttpURLConnection) new URL(manager.pushUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            DTLogger.logWrite("DTEvent-->", "push of " + list.size() + " events answered " + code);
            // The list is in _id order, so its last element has the highest id sent; an empty list
            // would throw here and reach onPushFailed.
            if (code == 200) {
                listener.onPushSuccess(list.get(list.size() - 1).id);
            } else {
                listener.onPushError(code);
            }
        } catch (Exception e) {
            DTLogger.logWrite("DTEvent-->", "push failed: " + e);
            listener.onPushFailed();
        } finally {
            isLoading = false;
        }
    }
}
