package com.dt.client.android.analytics.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics event. id is its row in the event table, 0 for an event that is not stored.
 * params is a JSON object's text, or null when the event has no params.
 */
public class DTEventBean {
    public int id;
    public String category;
    public String action;
    public String label;
    public long value;
    public String params;
    public long userId;
    public long time;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject()
                .put("id", id)
                .put("category", category)
                .put("action", action)
                .put("label", label)
                .put("value", value)
                .put("userId", userId)
                .put("time", time);
        if (params != null) {
            json.put("params", new JSONObject(params));
        }
        return json;
    }
}
