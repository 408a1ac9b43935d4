/*
 * Keeps one instance per SDK class, created on demand by reflection from a class name and
 * initialised on the UI thread of the activity stored by init. Each lifecycle relay walks the
 * whole registry, so an SDK receives events from its first successful findSdk call onward.
 * ConcurrentHashMap iteration is weakly consistent, so an SDK added while a relay loop runs may or
 * may not receive that particular event.
 */
package com.belledex.tzbasemod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of plug-in SDKs, keyed by class name. Each lifecycle call goes to every
 * registered SDK in map order, which is unspecified. The map is concurrent because findSdk may add
 * an SDK from another thread while the UI thread dispatches a lifecycle call.
 */
public class SdkWrapper {
    /**
     * Set by init. findSdk casts it to Activity to reach the UI thread, so it must be an Activity
     * before any SDK is loaded.
     */
    private Context mainActive = null;
    private ConcurrentHashMap<String, IAppSdk> _sdkMap;

    private static SdkWrapper mInstance;


    public SdkWrapper()
    {
        this._sdkMap = new ConcurrentHashMap<>();
    }

    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static SdkWrapper getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new SdkWrapper();
        }
        return mInstance;
    }

    /**
     * Returns the cached SDK for a fully qualified class name. Otherwise it loads the class,
     * builds it through its no-argument constructor, caches it and posts init to the UI thread, so
     * init runs after this method returns.
     */
    public static IAppSdk findSdk(String name)
    {
        SdkWrapper instance = SdkWrapper.getInstance();
        if(instance._sdkMap.containsKey(name))
        {
            return instance._sdkMap.get(name);
        }
        else
        {
            try {
                    // If loading, instantiation or the cast to IAppSdk throws, nothing has been
                    // cached yet; the exception is printed, null is returned, and a later call
                    // tries again.
                    Class clazz = Class.forName(name);
                    final IAppSdk sdk = (IAppSdk)clazz.newInstance();
                    instance._sdkMap.put(name,sdk);
                    ((Activity)instance.mainActive).runOnUiThread(new Runnable() {
                        public void run() {
                          sdk.init(instance.mainActive);
                        }
                    });
                return sdk;

            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Initialises every SDK already in the map with the new context; SDKs loaded later are
     * initialised by findSdk instead.
     */
    public void init(Context context)
    {
        this.mainActive = context;
        Log.d("sdkwrapper",_sdkMap.toString());
        for(Map.Entry<String,IAppSdk> entry: _sdkMap.entrySet())
        {
            entry.getValue().init(context);
        }
    }

    /**
     * Returns whatever init stored, or null before init has run.
     */
    public Context getContext()
    {
        return mainActive;
    }

    /**
     * Each relay below calls the same-named method on every registered SDK. An exception from one
     * SDK ends the loop, so SDKs later in iteration order miss that event.
     */
    public void onResume() {
        for(Map.Entry<String,IAppSdk> entry: _sdkMap.entrySet())
        {
            entry.getValue().onResume();
        }
         }
    public void onPause() {

        for(Map.Entry<String,IAppSdk> entry: _sdkMap.entrySet())
        {
            entry.getValue().onPause();
        }
    }

    public void onDestroy() {
        for(Map.Entry<String,IAppSdk> entry: _sdkMap.entrySet())
        {
            entry.getValue().onDestroy();
        }
          }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for(Map.Entry<String,IAppSdk> entry: _sdkMap.entrySet())
        {
            entry.getValue().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for(Map.Entry<String,IAppSdk> entry: _sdkMap.entrySet())
        {
            entry.getValue().onNewIntent(intent);
        }
    }

    public void onRestart() {
        for(Map.Entry<String,IAppSdk> entry: _sdkMap.entrySet())
        {
            entry.getValue().onRestart();
        }
    }

    public void onStop() {
        for(Map.Entry<String,IAppSdk> entry: _sdkMap.entrySet())
        {
            entry.getValue().onStop();
        }
    }

    public void onBackPressed() {
        for(Map.Entry<String,IAppSdk> entry: _sdkMap.entrySet())
        {
            entry.getValue().onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration config) {
        for(Map.Entry<String,IAppSdk> entry: _sdkMap.entrySet())
        {
            entry.getValue().onConfigurationChanged(config);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for(Map.Entry<String,IAppSdk> entry: _sdkMap.entrySet())
        {
            entry.getValue().onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for(Map.Entry<String,IAppSdk> entry: _sdkMap.entrySet())
        {
            entry.getValue().onSaveInstanceState(outState);
        }
    }

    public void onStart() {
        for(Map.Entry<String,IAppSdk> entry: _sdkMap.entrySet())
        {
            entry.getValue().onStart();
        }
    }
}
