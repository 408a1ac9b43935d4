package com.dt.client.android.analytics;

/**
 * Deletes the stored events that a push has sent.
 */
class DTDeleteEventService {

    private static final DTDeleteEventService instance = new DTDeleteEventService();

    static DTDeleteEventService getSingleInstance() {
        return instance;
    }

    // Deletes every stored event up to and including lastEventId
    void executeDeleteEvent(int lastEventId) {
        DTDBHelper.deleteEventsUpTo(lastEventId);
    }
}
