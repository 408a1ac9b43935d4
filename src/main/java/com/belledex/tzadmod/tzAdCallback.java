/*
 * Callbacks an app implements to follow ad loading, showing, clicks, completion and errors.
 * tzAdSdk passes type 1 for video, 2 for interstitial and -1 for any other ad type, along with the
 * ad's configuration.
 */
package com.belledex.tzadmod;

import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;
import me.elrania.baseadlibrary.exception.data.ErrorMsg;

//广告回调
public interface tzAdCallback {
    public abstract void onAdShowing(int type, AdInstanceConfiguration adInstanceConfiguration);
    public abstract void onAdClosed(int type, AdInstanceConfiguration adInstanceConfiguration);
    public abstract void onAdCached(int type, AdInstanceConfiguration adInstanceConfiguration);
    public abstract void onAdStartLoading(int type, AdInstanceConfiguration adInstanceConfiguration);
    public abstract void onAdComplete(int type, AdInstanceConfiguration adInstanceConfiguration);
    public abstract void onAdPlayError(int type, AdInstanceConfiguration adInstanceConfiguration);
    /**
     * Load errors carry only the ErrorMsg, with no type code or configuration.
     */
    public abstract void onAdLoadError(ErrorMsg msg);
    public abstract void onAdClick(int type, AdInstanceConfiguration adInstanceConfiguration);
}
