package com.dt.client.android.analytics;

import android.util.Log;

class DTLogger {
    // Writes only when the running manager was built with setDebug(true)
    static void logWrite(String tag, String msg) {
        if (DTEventManager.getInstance().debug) {
            Log.d(tag, msg);
        }
    }
}
