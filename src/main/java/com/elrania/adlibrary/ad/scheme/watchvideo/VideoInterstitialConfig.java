package com.elrania.adlibrary.ad.scheme.watchvideo;

import java.util.ArrayList;
import java.util.List;

import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;
import me.elrania.baseadlibrary.utils.TrackerAnalytics;

/**
 * The ad instances of the current apptype, as VideoInterstitialConfigManager read them, and
 * whether the user is tracked.
 */
public class VideoInterstitialConfig {

    private static final VideoInterstitialConfig instance = new VideoInterstitialConfig();

    private List<AdInstanceConfiguration> adInstanceConfigurations = new ArrayList<>();

    public static VideoInterstitialConfig getInstance() {
        return instance;
    }

    public List<AdInstanceConfiguration> getAdInstanceConfigurations() {
        return adInstanceConfigurations;
    }

    public void setAdInstanceConfigurations(List<AdInstanceConfiguration> adInstanceConfigurations) {
        this.adInstanceConfigurations = adInstanceConfigurations;
    }

    // 是否追踪用户: with false, the ad library's analytics events are not sent
    public void setTrackUser(boolean isTrack) {
        TrackerAnalytics.getInstance().setTrackUser(isTrack);
    }
}
