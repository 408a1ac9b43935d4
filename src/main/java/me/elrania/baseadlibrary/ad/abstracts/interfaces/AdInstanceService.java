package me.elrania.baseadlibrary.ad.abstracts.interfaces;

import android.content.Context;

import me.elrania.baseadlibrary.ad.data.EnumAdStatus;
import me.elrania.baseadlibrary.config.data.AdInstanceConfigKeyData;
import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;

/**
 * One ad placement of one ad network. The strategy managers create it by class name with a
 * no-argument constructor, then call initializeConFig and initAD before loading and playing.
 */
public interface AdInstanceService {
    void initializeConFig(Context context, AdInstanceConfiguration adLoaderConfiguration);
    void reInitializeConFig(AdInstanceConfiguration adLoaderConfiguration);
    void initAD();
    void startLoadAD();
    void startLoadAD(AdLoadCallbackListener mAdLoadCallbackListener);
    void startPlayAD();
    void startPlayAD(AdPlayCallbackListener playCallbackListener);
    void finishPlayAD();
    void destroyADInstance();
    EnumAdStatus getAdStatus();
    AdInstanceConfiguration getAdInstanceConfiguration();
    AdInstanceConfigKeyData getAdInstanceConfigKeyData();
}
