package me.elrania.baseadlibrary.utils;

import com.dt.client.android.analytics.DTEvent;

/**
 * Hands the ad library's events on to the project's analytics. While the user is not to be
 * tracked, nothing is sent.
 */
public class TrackerAnalytics {

    private static final TrackerAnalytics instance = new TrackerAnalytics();

    private volatile boolean isTrackUser = true;

    public static TrackerAnalytics getInstance() {
        return instance;
    }

    public void setTrackUser(boolean isTrackUser) {
        this.isTrackUser = isTrackUser;
    }

    public void sentEvent(String category, String action) {
        if (isTrackUser) {
            DTEvent.event(category, action, "", 0, null);
        }
    }
}
