package com.elrania.adlibrary.ad.scheme.watchvideo;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.elrania.baseadlibrary.ad.abstracts.AbstractAdPlayCallbackListener;
import me.elrania.baseadlibrary.ad.abstracts.interfaces.AdInstanceService;
import me.elrania.baseadlibrary.ad.abstracts.interfaces.AdLoadCallbackListener;
import me.elrania.baseadlibrary.ad.abstracts.interfaces.AdPlayCallbackListener;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;
import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;
import me.elrania.baseadlibrary.exception.data.ErrorMsg;
import me.elrania.baseadlibrary.exception.data.LoadError;

/**
 * What the video and interstitial managers do alike: one AdInstanceService per configured
 * instance of their ad type, in the order of the settings, with every load and play step reported
 * to the registered listener. Called on the UI thread.
 */
abstract class AdStrategyManager {

    private final AdInstanceConfiguration.AdType adType;
    private final List<AdInstanceService> instances = new ArrayList<>();
    private VideoInterstitialStategyListener listener;

    AdStrategyManager(AdInstanceConfiguration.AdType adType) {
        this.adType = adType;
    }

    /**
     * Replaces the instances with one per configured instance of this manager's ad type, each
     * built by the class that the settings name. An instance whose class cannot be built is left
     * out.
     */
    void initInstances(Activity activity) {
        for (AdInstanceService instance : instances) {
            instance.destroyADInstance();
        }
        instances.clear();
        for (AdInstanceConfiguration configuration : VideoInterstitialConfig.getInstance().getAdInstanceConfigurations()) {
            if (configuration.adType != adType) {
                continue;
            }
            try {
                AdInstanceService instance = (AdInstanceService) Class.forName(configuration.adInstanceService).newInstance();
                instance.initializeConFig(activity, configuration);
                instance.initAD();
                instances.add(instance);
            } catch (Exception e) {
                Log.e(adType.name(), "cannot create ad instance " + configuration, e);
            }
        }
    }

    void setListener(VideoInterstitialStategyListener listener) {
        this.listener = listener;
    }

    boolean hasReadyInstance() {
        return readyInstance() != null;
    }

    private AdInstanceService readyInstance() {
        for (AdInstanceService instance : instances) {
            if (instance.getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
                return instance;
            }
        }
        return null;
    }

    /**
     * Starts a load round on every instance that is not ready yet; with none, nothing is reported.
     * With playWhenReady, the first instance that becomes ready in this round is played.
     */
    void loadInstances(boolean playWhenReady) {
        List<AdInstanceService> toLoad = new ArrayList<>();
        for (AdInstanceService instance : instances) {
            if (instance.getAdStatus() != EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
                toLoad.add(instance);
            }
        }
        if (toLoad.isEmpty()) {
            return;
        }
        listener.onAdAllStartLoading();
        LoadRound round = new LoadRound(toLoad.size(), playWhenReady);
        for (AdInstanceService instance : toLoad) {
            instance.startLoadAD(round);
        }
    }

    void loadAndPlayFirstReady() {
        if (hasReadyInstance()) {
            playReadyInstance(null);
        } else {
            loadInstances(true);
        }
    }

    /**
     * Plays the first ready instance; with none ready, the first instance, which reports that it
     * is not ready. playListener hears the play too, and a play error goes to it alone; without
     * one, the error goes to the registered listener.
     */
    void playReadyInstance(AdPlayCallbackListener playListener) {
        AdInstanceService instance = readyInstance();
        if (instance == null && !instances.isEmpty()) {
            instance = instances.get(0);
        }
        if (instance == null) {
            return;
        }
        final AdPlayCallbackListener own = playListener != null ? playListener : new AbstractAdPlayCallbackListener() {
            @Override
            public void onAdPlayError(ErrorMsg errorMsg) {
                listener.onAdPlayError(errorMsg.adInstanceConfiguration);
            }
        };
        instance.startPlayAD(new AdPlayCallbackListener() {
            @Override
            public void onAdPlayStart(AdInstanceConfiguration configuration) {
                listener.onAdShowing(configuration);
                own.onAdPlayStart(configuration);
            }

            @Override
            public void onAdPlaySucceeded(AdInstanceConfiguration configuration) {
                listener.onAdPlaySucceeded(configuration);
                own.onAdPlaySucceeded(configuration);
            }

            @Override
            public void onAdEnded(AdInstanceConfiguration configuration) {
                listener.onAdComplete(configuration);
                own.onAdEnded(configuration);
            }

            @Override
            public void onAdClosed(AdInstanceConfiguration configuration) {
                listener.onAdClosed(configuration);
                own.onAdClosed(configuration);
            }

            @Override
            public void onAdClick(AdInstanceConfiguration configuration) {
                listener.onAdClick(configuration);
                own.onAdClick(configuration);
            }

            @Override
            public void onAdPlayError(ErrorMsg errorMsg) {
                own.onAdPlayError(errorMsg);
            }
        });
    }

    /**
     * One load round. An instance counts as failed once, on its first error other than "is
     * loading" (which means its earlier load goes on and now reports to this round).
     */
    private class LoadRound implements AdLoadCallbackListener {
        private final int total;
        private final boolean playWhenReady;
        private final Set<AdInstanceConfiguration> failed = new HashSet<>();
        private boolean played;

        LoadRound(int total, boolean playWhenReady) {
            this.total = total;
            this.playWhenReady = playWhenReady;
        }

        @Override
        public void onAdLoadStart(AdInstanceConfiguration configuration) {
            listener.onAdStartLoading(configuration);
        }

        @Override
        public void onAdLoadSucceeded(AdInstanceConfiguration configuration) {
            listener.onAdCached(configuration);
            if (playWhenReady && !played) {
                played = true;
                playReadyInstance(null);
            }
        }

        @Override
        public void onAdLoadError(ErrorMsg errorMsg) {
            listener.onAdLoadError(errorMsg);
            if (errorMsg.errorCode != LoadError.AD_IS_LOADING.getErrorCode()
                    && failed.add(errorMsg.adInstanceConfiguration) && failed.size() == total) {
                listener.onAdAllFailed();
            }
        }
    }
}
