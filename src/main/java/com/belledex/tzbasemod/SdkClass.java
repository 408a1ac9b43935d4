/*
 * Gives IAppSdk's lifecycle callbacks empty bodies, so a subclass overrides only the ones it
 * needs; initSdk and trackEvent are further empty hooks of the same kind.
 */
package com.belledex.tzbasemod;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Base of the plug-in SDKs. Keeps the context given to init; every other call does nothing here,
 * for subclasses to override.
 */
public class SdkClass implements IAppSdk {
    /**
     * Null until init runs, so getContext returns null before then.
     */
    private Context _context = null;

    @Override
    public void init(Context context) {
        _context = context;
    }

    public Context getContext() {
        return _context;
    }

    /**
     * The example calls this on the event SDK with the report server's base URL.
     */
    public void initSdk(String param) {
    }

    /**
     * Same arguments as DTEvent.event, except that params arrives as a string.
     */
    public void trackEvent(String category, String action, String label, long value, String params) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
    }
}
