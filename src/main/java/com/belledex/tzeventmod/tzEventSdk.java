/*
 * Connects the game to the DT analytics client: initSdk builds and starts a DTEventManager.Builder
 * with a report URL and a device id, and the track methods forward events to DTEvent's static
 * calls. The builder field stays null until initSdk runs, so setUserId must come after it.
 * GetAndroidDeviceId rebuilds the same id that initSdk registers.
 */
package com.belledex.tzeventmod;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.dt.client.android.analytics.DTEvent;
import com.dt.client.android.analytics.DTEventManager;
import com.belledex.tzbasemod.SdkClass;
import com.belledex.tzbasemod.SdkWrapper;
import com.belledex.tzbasemod.tzUtils;

public class tzEventSdk extends SdkClass {

    /**
     * Null until initSdk; kept so setUserId can change the user id on the builder that was already
     * started.
     */
    private DTEventManager.Builder _builder = null;

    @Override
    public void initSdk(String gamename) {

        Context context = SdkWrapper.getInstance().getContext();

        _builder = new DTEventManager.Builder((Application) context.getApplicationContext());

        // The id is the util's device id followed by the model, Base64-encoded. Base64.DEFAULT
        // ends its output with a newline, which trim drops, and cutting to 64 characters stays
        // ahead of the line break DEFAULT inserts every 76, so no newline is left.
        String deviceId = tzUtils.getDeviceId() + Build.MODEL;
        String encodeStr = Base64.encodeToString(deviceId.getBytes(), Base64.DEFAULT);
        encodeStr = encodeStr.trim();
        if (encodeStr.length() > 64) {
            encodeStr = encodeStr.substring(0, 64);
        }
        // Example: an encoded part "QUJD" and app name "Game" give "And.QUJD.Game".
        String finallyId = String.format("And.%s.%s", encodeStr, tzUtils.getAppName());


        // The argument is used as the base address, so a base X reports to X/report/log.
        _builder.setPushUrl(String.format("%s/report/log", gamename))
                .setDebug(true)
                .setAppName(context.getPackageName())
                .setCountryCode(tzUtils.getCountryCode())
                .setDeviceId(finallyId)
                .setPushLimitNum(10)
                .setPushTime(1)
                .start();
    }

        /**
         * Builds the same id as initSdk and logs it; it does not need initSdk to have run.
         */
        public String GetAndroidDeviceId(){
        String deviceId = tzUtils.getDeviceId() + Build.MODEL;
        String encodeStr = Base64.encodeToString(deviceId.getBytes(), Base64.DEFAULT);
        encodeStr = encodeStr.trim();
        if (encodeStr.length() > 64) {
            encodeStr = encodeStr.substring(0, 64);
        }

        String finallyId = String.format("And.%s.%s", encodeStr, tzUtils.getAppName());

        Log.d("deviceId\u2014\u2014\u2014\u2014\u2014\u2014", finallyId);

        return finallyId;
    }


    public void setUserId(long userId) {

        _builder.setUserId(userId);
    }

    @Override
    public void trackEvent(String category, String action, String label, long value, String params) {

        // params must not be null because isEmpty is called on it; an empty string sends no
        // parameter map at all.
        if(params.isEmpty())
        {
            DTEvent.event(category, action, label, value, null);
        }else
        {
            DTEvent.event(category, action, label, value, tzUtils.parseMap(params));

        }

    }

    public void trackEventNow(String category, String action, String label, long value, String params) {

        // Sends at once, and params go through parseMap even when empty.
        DTEvent.eventSendNow(category, action, label, value, tzUtils.parseMap(params));
    }

}
