/*
 * Unity's host activity points the tzUtils and SdkWrapper singletons at itself on creation, then
 * relays every lifecycle callback it overrides to SdkWrapper, which fans each one out to all
 * registered SDKs. The relays differ in order. Resume, pause, destroy, activity result, new
 * intent, restart and stop reach the SDKs after the base class has handled them. Back press,
 * configuration change, state restore, state save and start reach the SDKs first.
 */
package com.belledex.tzbasemod;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. This activity becomes the context that SdkWrapper.findSdk
        // and the tzUtils clipboard helpers later cast to Activity.
        tzUtils.getInstance().init(this);
        SdkWrapper.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // SDKs see the back press before the base class acts on it.
        SdkWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        SdkWrapper.getInstance().onConfigurationChanged(config);
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SdkWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // SDKs write into outState before the base class saves its own state into the same bundle.
        SdkWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onStart() {
        SdkWrapper.getInstance().onStart();
        super.onStart();
    }
}
