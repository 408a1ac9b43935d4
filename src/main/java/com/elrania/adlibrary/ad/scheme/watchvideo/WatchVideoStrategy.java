package com.elrania.adlibrary.ad.scheme.watchvideo;

import android.app.Activity;

import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;

/**
 * The rewarded video instances of the current settings. The int arguments are accepted for the
 * callers' sake; they do not change which instance loads or plays.
 */
public class WatchVideoStrategy extends AdStrategyManager {

    private static final WatchVideoStrategy instance = new WatchVideoStrategy();

    private WatchVideoStrategy() {
        super(AdInstanceConfiguration.AdType.AD_TYPE_VIDEO);
    }

    public static WatchVideoStrategy getInstance() {
        return instance;
    }

    public void init(Activity activity, int flag) {
        initInstances(activity);
    }

    public void registerWatchVideoStategyManagerListener(VideoInterstitialStategyListener listener) {
        setListener(listener);
    }

    public void preCache() {
        loadInstances(false);
    }

    public boolean isCachedVideo() {
        return hasReadyInstance();
    }

    public void playCachedVideo(int pos) {
        playReadyInstance(null);
    }

    public void loadAndPlay(Activity activity, int pos) {
        loadAndPlayFirstReady();
    }
}
