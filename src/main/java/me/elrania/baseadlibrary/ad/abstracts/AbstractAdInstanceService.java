/*
 * Gives do-nothing bodies for the ad-instance and lifecycle methods, so a subclass overrides only
 * what it uses. All the void methods here do nothing, and the three getters return null until a
 * subclass overrides them. AbstractVideoAdInstanceService builds on it, replacing the getters and
 * the load, play, init and destroy entry points.
 */
package me.elrania.baseadlibrary.ad.abstracts;

import android.content.Context;

import com.lifecycle.joybar.lifecyclelistener.interfaces.LifecycleListener;

import me.elrania.baseadlibrary.ad.abstracts.interfaces.AdInstanceService;
import me.elrania.baseadlibrary.ad.abstracts.interfaces.AdLoadCallbackListener;
import me.elrania.baseadlibrary.ad.abstracts.interfaces.AdPlayCallbackListener;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;
import me.elrania.baseadlibrary.config.data.AdInstanceConfigKeyData;
import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;

//此类只是对AdInstanceService 各方法空实现

public abstract class AbstractAdInstanceService implements AdInstanceService, LifecycleListener {


    /**
     * Passed as the extra message with a load-ready status; AbstractVideoAdInstanceService
     * compares it with equals to pick a separate analytics event for that case.
     */
    public static String AD_CALL_BACK_LOAD_READY="ad_call_back_load_ready";//广告回调加载完成，导致的加载成功


    @Override
    public void initializeConFig(Context context, AdInstanceConfiguration adLoaderConfiguration) {

    }

    @Override
    public void reInitializeConFig(AdInstanceConfiguration adLoaderConfiguration) {

    }

    @Override
    public void startLoadAD() {

    }

    @Override
    public void startLoadAD(AdLoadCallbackListener mAdLoadCallbackListener) {

    }

    @Override
    public void startPlayAD() {

    }

    @Override
    public void startPlayAD(AdPlayCallbackListener playCallbackListener) {

    }

    @Override
    public EnumAdStatus getAdStatus() {
        // Callers of this default get null; the video subclass returns a field that starts at
        // AD_STATUS_UNKNOWN instead.
        return null;
    }

    @Override
    public AdInstanceConfiguration getAdInstanceConfiguration() {
        return null;
    }

    @Override
    public AdInstanceConfigKeyData getAdInstanceConfigKeyData() {
        return null;
    }

    /**
     * Lifecycle events are ignored here unless a subclass overrides these methods.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initAD() {

    }

    @Override
    public void destroyADInstance() {

    }

    @Override
    public void finishPlayAD() {

    }
}
