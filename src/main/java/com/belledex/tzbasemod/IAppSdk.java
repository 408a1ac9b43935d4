/*
 * Callback contract for plug-in SDKs. SdkWrapper creates each implementation by class name, calls
 * init with the stored context, and then forwards every activity lifecycle event that MainActivity
 * relays to it.
 */
package com.belledex.tzbasemod;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IAppSdk {

    void init(Context context);
    void onResume();
    void onPause();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onDestroy();
    void onNewIntent(Intent intent);
    void onRestart();
    void onStop();
    void onBackPressed();
    void onConfigurationChanged(Configuration config);
    void onRestoreInstanceState(Bundle savedInstanceState);
    void onSaveInstanceState(Bundle outState);
    void onStart();
}
