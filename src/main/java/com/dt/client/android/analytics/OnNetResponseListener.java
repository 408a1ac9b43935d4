package com.dt.client.android.analytics;

interface OnNetResponseListener {
    // HTTP 200; lastEventId is the id of the last event sent
    void onPushSuccess(int lastEventId);
    // No answer: the request could not be made or read
    void onPushFailed();
    // Any status other than 200
    void onPushError(int httpCode);
}
