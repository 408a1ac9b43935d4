/*
 * Base for video ad instances: a subclass supplies init, startLoad, startPlay, destroyInstance and
 * getAdName, and reports progress by calling setAdStatus. Each status is stored, then turned into
 * listener callbacks, analytics events and, on load start, a timeout timer that checks the status
 * when it ends. initializeConFig must run first, because the context and configuration it stores
 * are read by every later step. init runs once, either from initAD or lazily on the first load,
 * and a per-provider record kept through SPOneDayLimitTimesUtils blocks both loading and playing.
 */
package me.elrania.baseadlibrary.ad.abstracts;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.lifecycle.joybar.lifecyclelistener.util.CheckUtils;

import me.elrania.baseadlibrary.ad.abstracts.interfaces.AdLoadCallbackListener;
import me.elrania.baseadlibrary.ad.abstracts.interfaces.AdPlayCallbackListener;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;
import me.elrania.baseadlibrary.config.data.AdInstanceConfigKeyData;
import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;
import me.elrania.baseadlibrary.exception.data.ErrorMsg;
import me.elrania.baseadlibrary.exception.data.LoadError;
import me.elrania.baseadlibrary.exception.data.PlayError;
import me.elrania.baseadlibrary.utils.SPOneDayLimitTimesUtils;
import me.elrania.baseadlibrary.utils.TrackerAnalytics;

public abstract class AbstractVideoAdInstanceService extends AbstractAdInstanceService {

    /**
     * Filled with the ad name so a missing context or configuration is reported with the name of
     * the instance.
     */
    private static final String EXCEPTION_INITIAL_WITH_NULL = "%s configuration can not be initialized with null , have you declared it in your ADManager?";

    /**
     * Read by the load timer when it finishes, to decide whether a timeout is still worth
     * reporting.
     */
    protected EnumAdStatus adStatus = EnumAdStatus.AD_STATUS_UNKNOWN;
    protected Context mContext;
    /**
     * Replaced on every startLoadAD call, also by null, which silences load callbacks and the
     * analytics tied to them.
     */
    protected AdLoadCallbackListener mAdLoadCallbackListener;
    /**
     * Replaced on every startPlayAD call, also by null, in the same way.
     */
    protected AdPlayCallbackListener mAdPlayCallbackListener;
    private Object extraMessage;

    //################## private value
    private CountDownTimer mLoadCountDownTimer;
    /**
     * Set by checkIsInit after init returns; destroyADInstance leaves it true, so init is not
     * repeated for this instance.
     */
    private boolean isInit;

    /**
     * Set by initializeConFig and cleared by destroyADInstance; status handling and the disable
     * check read it, so they need a configuration to be present.
     */
    private AdInstanceConfiguration adLoaderConfiguration;
    private AdInstanceConfigKeyData adLoaderConfigKeyData;

    /**
     * Appended to the provider type to form the record tag used by the disable check.
     */
    private static final String SP_AD_VIDEO_STATUS = "ad_video_status";//广告是否是禁播状态

    //################## public method
    @Override
    public void initializeConFig(Context context, AdInstanceConfiguration configuration) {
        // Stores the application context rather than the one passed, so the instance does not hold
        // on to an Activity.
        mContext = CheckUtils.checkNotNull(context).getApplicationContext();
        adLoaderConfiguration = CheckUtils.checkNotNull(configuration, String.format(EXCEPTION_INITIAL_WITH_NULL, getAdName()));
        // Rebuilt from the new configuration's provider type and placement id each time a
        // configuration is set.
        adLoaderConfigKeyData = new AdInstanceConfigKeyData(configuration.adProviderType, configuration.adPlacementId);

    }

    @Override
    public void reInitializeConFig(AdInstanceConfiguration configuration) {
        // Reuses the context from an earlier initializeConFig, so that call must have happened
        // first; it still works after destroyADInstance because the context is kept.
        CheckUtils.checkNotNull(mContext, String.format(EXCEPTION_INITIAL_WITH_NULL, getAdName()));
        initializeConFig(mContext, configuration);
    }

    @Override
    public EnumAdStatus getAdStatus() {
        return adStatus;
    }

    //视频状态，且设置并回调状态
    protected void setAdStatus(EnumAdStatus status) {
        setAdStatus(status, "");
    }

    /**
     * The status is stored before callbacks run, so listeners and the timer see the new value
     * through getAdStatus.
     */
    protected void setAdStatus(EnumAdStatus adStatus, Object extraMessage) {
        this.adStatus = adStatus;
        // A load that has failed or is ready has ended, so its timeout is cancelled.
        if ((adStatus == EnumAdStatus.AD_STATUS_LOAD_FAIL || adStatus == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY)
                && mLoadCountDownTimer != null) {
            mLoadCountDownTimer.cancel();
        }
        handleCallBack(adStatus,extraMessage);
    }

    /**
     * Maps a status to its listener callback and analytics event; a status without a branch here,
     * such as AD_STATUS_UNKNOWN, only changes the stored status. Analytics events are sent only
     * when the matching listener is set.
     */
    private void handleCallBack(EnumAdStatus status, Object extraMessage) {

        if (status == EnumAdStatus.AD_STATUS_LOAD_NOT_INIT) {
            //没有init
            Log.i(getAdName(), getAdName() + "_load,is not init");
            if (mAdLoadCallbackListener != null) {
                mAdLoadCallbackListener.onAdLoadError(new ErrorMsg<>(LoadError.AD_IS_NOT_INIT.getErrorCode(),
                        LoadError.AD_IS_NOT_INIT.getErrorMsg(),
                        getAdInstanceConfiguration(),extraMessage));
            }
        } else if (status == EnumAdStatus.AD_STATUS_LOAD_IS_LOADING) {
            //正在loading,请等待
            Log.i(getAdName(), getAdName() + "_load, is loading");
            if (mAdLoadCallbackListener != null) {
                mAdLoadCallbackListener.onAdLoadError(new ErrorMsg<>(LoadError.AD_IS_LOADING.getErrorCode(),
                        LoadError.AD_IS_LOADING.getErrorMsg(),
                        getAdInstanceConfiguration(),extraMessage));
            }
        } else if (status == EnumAdStatus.AD_STATUS_LOAD_START) {
            //开始loading
            Log.i(getAdName(), getAdName() + "_load, load start");
            // The timer starts even without a listener, holding whatever listener is current; with
            // none it ends silently. A timeout of 0 starts no timer.
            createAndStartCountDownTimer(getAdInstanceConfiguration().loadTimeoutMilliseconds, mAdLoadCallbackListener);
            if (mAdLoadCallbackListener != null) {
                // Event category is "ad_instance_" joined with the provider type, so each provider
                // gets its own category.
                TrackerAnalytics.getInstance().sentEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_load_start");
                mAdLoadCallbackListener.onAdLoadStart(getAdInstanceConfiguration());
            }
        } else if (status == EnumAdStatus.AD_STATUS_LOAD_FAIL) {
            //loading error
            Log.i(getAdName(), getAdName() + "_load, load fail");
            if (mAdLoadCallbackListener != null) {
                mAdLoadCallbackListener.onAdLoadError(new ErrorMsg<>(LoadError.AD_LOAD_FAILED.getErrorCode(),
                        LoadError.AD_LOAD_FAILED.getErrorMsg(),
                        getAdInstanceConfiguration(),extraMessage
                ));
            }
        } else if (status == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            //loading ready
            Log.i(getAdName(), getAdName() + "_load, load ready");
            if (mAdLoadCallbackListener != null) {
                // equals is called on the constant, so a null extra message takes the else branch
                // without failing.
                if(AD_CALL_BACK_LOAD_READY.equals(extraMessage)){
                    TrackerAnalytics.getInstance().sentEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_load_succeed_ad_call_back");
                }else {
                    TrackerAnalytics.getInstance().sentEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_load_succeed");
                }
                mAdLoadCallbackListener.onAdLoadSucceeded(getAdInstanceConfiguration());
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_NOT_INIT) {
            //没有init
            Log.i(getAdName(), getAdName() + "_play, not init");
            if (mAdPlayCallbackListener != null) {
                mAdPlayCallbackListener.onAdPlayError(new ErrorMsg<>(PlayError.AD_IS_NOT_INIT.getErrorCode(),
                        PlayError.AD_IS_NOT_INIT.getErrorMsg(),
                        getAdInstanceConfiguration(),extraMessage));
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY) {
            //not ready
            Log.i(getAdName(), getAdName() + "_play, not ready");
            if (mAdPlayCallbackListener != null) {
                mAdPlayCallbackListener.onAdPlayError(new ErrorMsg<>(PlayError.AD_DO_NOT_LOADED.getErrorCode(),
                        PlayError.AD_DO_NOT_LOADED.getErrorMsg(),
                        getAdInstanceConfiguration(),extraMessage));
            }
        }else if (status == EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR) {
            //paly error
            Log.i(getAdName(), getAdName() + "_play, paly error");
            if (mAdPlayCallbackListener != null) {
                TrackerAnalytics.getInstance().sentEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_play_error");
                mAdPlayCallbackListener.onAdPlayError(new ErrorMsg<>(PlayError.AD_PLAY_FAILED.getErrorCode(),
                        PlayError.AD_PLAY_FAILED.getErrorMsg(),
                        getAdInstanceConfiguration(),extraMessage));
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_START) {
            //paly start
            Log.i(getAdName(), getAdName() + "_play, play start");
            if (mAdPlayCallbackListener != null) {
                TrackerAnalytics.getInstance().sentEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_play_start");
                mAdPlayCallbackListener.onAdPlayStart(getAdInstanceConfiguration());
            }
        } else if (status == EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING) {
            //playing
            Log.i(getAdName(), getAdName() + "_play, is playing");
            if (mAdPlayCallbackListener != null) {
                TrackerAnalytics.getInstance().sentEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_play_succeed");
                mAdPlayCallbackListener.onAdPlaySucceeded(getAdInstanceConfiguration());
            }

        }else if (status == EnumAdStatus.AD_STATUS_PLAY_CLOSED) {
            //play closed
            Log.i(getAdName(), getAdName() + "_play, closed");
            if (mAdPlayCallbackListener != null) {
                TrackerAnalytics.getInstance().sentEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_play_closed");
                mAdPlayCallbackListener.onAdClosed(getAdInstanceConfiguration());
            }

        }else if (status == EnumAdStatus.AD_STATUS_PLAY_COMPLETE) {
            //play complete
            Log.i(getAdName(), getAdName() + "_play, complete");
            if (mAdPlayCallbackListener != null) {
                TrackerAnalytics.getInstance().sentEvent("ad_instance_" + getAdInstanceConfiguration().adProviderType, "ad_instance_play_complete");
                mAdPlayCallbackListener.onAdEnded(getAdInstanceConfiguration());
            }
        } else if (status == EnumAdStatus.AD_STATUS_CLICK_AD) {
            //click
            Log.i(getAdName(), getAdName() + "_click, complete");
            if (mAdPlayCallbackListener != null) {
                mAdPlayCallbackListener.onAdClick(getAdInstanceConfiguration());
            }
        }
    }

    /**
     * init runs before isInit is set, so if init throws, the next call tries again.
     */
    private void checkIsInit() {
        if (!isInit) {
            init();
            isInit = true;
        }
    }

    protected abstract String getAdName();

    protected abstract void init();

    protected abstract void startLoad();

    protected abstract void startPlay();

    protected abstract void destroyInstance();

    @Override
    public void initAD() {
        // With isDelayInitUntilLoad false the ad initializes now; otherwise init waits for
        // startLoadAD. Needs a configuration already set.
        if (getAdInstanceConfiguration().isDelayInitUntilLoad == false) {
            Log.i(getAdName(), getAdName() + " initAD");
            checkIsInit();
        } else {
            if(!isInit) {
                Log.i(getAdName(), getAdName() + " isDelayInitUntilLoad=true, so delay initAD");
            }else {
                Log.i(getAdName(), getAdName() + " isDelayInitUntilLoad=true, has initialized");
            }
        }
    }

    @Override
    public void startLoadAD() {
        startLoadAD(null);
    }

    @Override
    public void startLoadAD(AdLoadCallbackListener mAdLoadCallbackListener) {
        // Set before anything else so the failure reports below reach the new listener;
        // startLoadAD() passes null.
        this.mAdLoadCallbackListener = mAdLoadCallbackListener;

        // 因为延迟初始化，所以在load的时候检查并初始化广告
        checkIsInit();

        // A disabled ad is reported as LOAD_FAIL, which also cancels any pending load timer.
        if (isAdDisableStatus()) {
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL, "this ad is disable,did not load");
        } else {
            try {
                // Any exception from the subclass's startLoad becomes LOAD_FAIL instead of
                // reaching the caller.
                startLoad();
            }catch (Exception e){
                Log.i(getAdName(), "load exception_"+e.getMessage());
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL,"ad load exception");
            }
        }

    }

    @Override
    public void startPlayAD() {
        startPlayAD(null);
    }

    @Override
    public void startPlayAD(AdPlayCallbackListener playCallbackListener) {
        // Play does not call checkIsInit; it relies on an earlier initAD or startLoadAD.
        this.mAdPlayCallbackListener = playCallbackListener;
        if (isAdDisableStatus()) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR, "this ad is disable,did not play");
        } else {
            try {
                // Exceptions from the subclass's startPlay become PLAY_PLAY_ERROR, as with
                // loading.
                startPlay();
            }catch (Exception e){
                Log.i(getAdName(), "play exception_"+e.getMessage());
                setAdStatus(EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR,"ad play exception");
            }
        }

    }


    @Override
    public void destroyADInstance() {
        // Cancelling first keeps the timer's onFinish from firing after the instance is torn down.
        if (mLoadCountDownTimer != null) {
            mLoadCountDownTimer.cancel();
            mLoadCountDownTimer = null;
        }
        adLoaderConfiguration=null;
        adLoaderConfigKeyData=null;
        // Runs after the configuration is cleared, so inside destroyInstance
        // getAdInstanceConfiguration already returns null.
        destroyInstance();
    }

    @Override
    public void finishPlayAD() {
    }



    @Override
    public AdInstanceConfiguration getAdInstanceConfiguration() {
        return adLoaderConfiguration;
    }

    @Override
    public AdInstanceConfigKeyData getAdInstanceConfigKeyData() {
        return adLoaderConfigKeyData;
    }


    /**
     * Adds a record under the provider's tag; isAdDisableStatus reads the count back for the same
     * tag.
     */
    protected void saveAdDisableStatus() {
        SPOneDayLimitTimesUtils.saveRecordTimesByAdRecordTAG(mContext, adLoaderConfiguration.adProviderType + SP_AD_VIDEO_STATUS);
    }

    protected boolean isAdDisableStatus() {
        int disableStatusTime
                = SPOneDayLimitTimesUtils.getAlreadyRecordTimesByRecordTAG(mContext, adLoaderConfiguration.adProviderType + SP_AD_VIDEO_STATUS);
        // A count of 0 means enabled; any other count means disabled.
        return disableStatusTime==0?false:true;
    }


    /**
     * Starts the load timeout, replacing any previous one; a value of 0 means no timeout.
     */
    private void createAndStartCountDownTimer(long milliseconds, final AdLoadCallbackListener mAdLoadCallbackListener) {
        Log.d(getAdName(), "createAndStartCountDownTimer_milliseconds=" + milliseconds);

        if (milliseconds == 0) {
            return;
        }

        // Cancelling the old timer keeps at most one timeout pending for each instance.
        if (mLoadCountDownTimer != null) {
            mLoadCountDownTimer.cancel();
        }
        // The 50 ms tick does nothing; only onFinish matters. Example: loadTimeoutMilliseconds of
        // 10000 fires about 10 s after LOAD_START unless LOAD_FAIL or LOAD_READY cancels it first.
        mLoadCountDownTimer = new CountDownTimer(milliseconds, 50) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // A ready or playing status means the load ended, so no timeout is reported.
                // Otherwise AD_LOAD_TIMEOUT goes out with the current status as extra data, and
                // adStatus itself is left unchanged.
                if (getAdStatus() != EnumAdStatus.AD_STATUS_LOAD_LOAD_READY &&
                        getAdStatus() != EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING) {

                    if (mAdLoadCallbackListener != null) {

                        // Uses the listener captured when the timer was made, not the field, so a
                        // later startLoadAD with another listener does not redirect this timeout.
                        mAdLoadCallbackListener.onAdLoadError(new ErrorMsg<>(LoadError.AD_LOAD_TIMEOUT.getErrorCode(),
                                LoadError.AD_LOAD_TIMEOUT.getErrorMsg(),
                                getAdInstanceConfiguration(),getAdStatus()));
                    }
                }
            }
        };
        mLoadCountDownTimer.start();
    }
}
