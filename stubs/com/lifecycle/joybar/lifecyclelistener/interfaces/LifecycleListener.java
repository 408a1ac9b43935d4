package com.lifecycle.joybar.lifecyclelistener.interfaces;

/**
 * Replacement for the outside lifecycle-listener library, which no registry serves: only the
 * callbacks that the ad instances implement.
 */
public interface LifecycleListener {
    void onStart();
    void onStop();
    void onResume();
    void onPause();
    void onDestroy();
}
