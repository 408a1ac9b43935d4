package com.elrania.adlibrary.ad.scheme.watchvideo;

import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;
import me.elrania.baseadlibrary.exception.data.ErrorMsg;

/**
 * Hears every step of the video and interstitial managers: a load round (onAdAllStartLoading,
 * then per instance onAdStartLoading, onAdCached or onAdLoadError, and onAdAllFailed when every
 * instance failed) and a play.
 */
public interface VideoInterstitialStategyListener {
    void onAdShowing(AdInstanceConfiguration adInstanceConfiguration);
    void onAdClosed(AdInstanceConfiguration adInstanceConfiguration);
    void onAdCached(AdInstanceConfiguration adInstanceConfiguration);
    void onAdStartLoading(AdInstanceConfiguration adInstanceConfiguration);
    void onAdComplete(AdInstanceConfiguration adInstanceConfiguration);
    void onAdPlayError(AdInstanceConfiguration adInstanceConfiguration);
    void onAdLoadError(ErrorMsg errorMsg);
    void onAdClick(AdInstanceConfiguration adInstanceConfiguration);
    void onAdAllFailed();
    void onAdAllStartLoading();
    void onAdPlaySucceeded(AdInstanceConfiguration adInstanceConfiguration);
}
