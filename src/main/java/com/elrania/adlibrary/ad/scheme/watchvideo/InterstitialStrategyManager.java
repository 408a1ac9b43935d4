package com.elrania.adlibrary.ad.scheme.watchvideo;

import android.app.Activity;

import me.elrania.baseadlibrary.ad.abstracts.interfaces.AdPlayCallbackListener;
import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;

/**
 * The interstitial instances of the current settings. The int arguments are accepted for the
 * callers' sake; they do not change which instance loads or plays.
 */
public class InterstitialStrategyManager extends AdStrategyManager {

    private static final InterstitialStrategyManager instance = new InterstitialStrategyManager();

    private InterstitialStrategyManager() {
        super(AdInstanceConfiguration.AdType.AD_TYPE_INTERSTITIAL);
    }

    public static InterstitialStrategyManager getInstance() {
        return instance;
    }

    public void init(Activity activity, int flag) {
        initInstances(activity);
    }

    public void setWatchVideoStategyManagerListener(VideoInterstitialStategyListener listener) {
        setListener(listener);
    }

    public void load(int pos) {
        loadInstances(false);
    }

    public boolean isAdLoaded() {
        return hasReadyInstance();
    }

    public void playCacheAd(AdPlayCallbackListener playCallbackListener, int pos) {
        playReadyInstance(playCallbackListener);
    }

    public void loadAndPlay(int pos) {
        loadAndPlayFirstReady();
    }
}
