/*
 * Gives every AdPlayCallbackListener method a body, so a subclass overrides only the events it
 * cares about; because the class is abstract, it is always used through such a subclass.
 */
package me.elrania.baseadlibrary.ad.abstracts;

import android.util.Log;

import me.elrania.baseadlibrary.ad.abstracts.interfaces.AdPlayCallbackListener;
import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;
import me.elrania.baseadlibrary.exception.data.ErrorMsg;

//此类只是对AdPlayCallbackListener 各方法空实现, 播放错误只写日志

public abstract class AbstractAdPlayCallbackListener implements AdPlayCallbackListener {

    @Override
    public void onAdPlayStart(AdInstanceConfiguration adInstanceConfiguration) {

    }

    @Override
    public void onAdPlaySucceeded(AdInstanceConfiguration adInstanceConfiguration) {

    }

    @Override
    public void onAdEnded(AdInstanceConfiguration adInstanceConfiguration) {

    }

    @Override
    public void onAdClosed(AdInstanceConfiguration adInstanceConfiguration) {

    }

    @Override
    public void onAdClick(AdInstanceConfiguration adInstanceConfiguration) {

    }

    @Override
    public void onAdPlayError(ErrorMsg errorMsg) {
        // The text comes from ErrorMsg.toString: error code, message, then the configuration and
        // extra details in parentheses.
        Log.i("AdPlayCallback", "play error " + errorMsg);
    }
}
