/*
 * Installs MultiDex at process start, then gives tzUtils the application context until
 * MainActivity replaces it with itself.
 */
package com.belledex.tzbasemod;

import android.app.Application;

import androidx.multidex.MultiDex;

public class TZApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        tzUtils.getInstance().init(getApplicationContext());
    }
}
