/*
 * Wraps two ad strategy singletons, WatchVideoStrategy for video and InterstitialStrategyManager
 * for interstitials, behind the integer type codes 1 and 2. init attaches an empty RelativeLayout
 * to the activity's decor view. initSdk then sets up the ad config and both strategies on the UI
 * thread, registers one shared listener and starts a first preload of each. Later preloadAd and
 * playAd calls are also posted to the UI thread and routed by type code. Events that reach the
 * shared listener are converted to a type code and reposted through tzUtils' handler to the single
 * tzAdCallback set by setCallback.
 */
package com.belledex.tzadmod;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elrania.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListener;
import com.elrania.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;
import com.elrania.adlibrary.utils.VideoInterstitialConfigManager;
import com.belledex.tzbasemod.SdkClass;
import com.belledex.tzbasemod.tzUtils;

import me.elrania.baseadlibrary.ad.abstracts.AbstractAdPlayCallbackListener;
import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;
import me.elrania.baseadlibrary.exception.data.ErrorMsg;

public class tzAdSdk extends SdkClass {

    /**
     * Read when each posted event runs, not when it is posted; while it is null, events are logged
     * and then dropped.
     */
    private tzAdCallback _callback = null;
    /**
     * Overlay added to the window's decor view in init; within this class only hideNative touches
     * it afterwards, by clearing its children.
     */
    private RelativeLayout _container = null;

    @Override
    public void init(Context context) {
        super.init(context);

        // The context must be an Activity whose decor view is a FrameLayout, or the casts throw
        // ClassCastException; the empty layout is added after the window's existing content.
        _container = new RelativeLayout(context);
        FrameLayout decorView = (FrameLayout)(((Activity)context).getWindow().getDecorView());
        decorView.addView(_container);
    }

    //转换广告类型
    private int switchAdType(AdInstanceConfiguration adInstanceConfiguration)
    {
        // Maps the library's ad type to the codes used by isAdLoaded, preloadAd and playAd: adType
        // AD_TYPE_VIDEO yields 1, AD_TYPE_INTERSTITIAL yields 2, and any other value falls through
        // to -1.
        switch (adInstanceConfiguration.adType)
        {
            case AD_TYPE_VIDEO:
                return 1;
            case AD_TYPE_INTERSTITIAL:
                return 2;
        }
        return -1;
    }

    /**
     * One listener instance is registered with both strategies, so the codes from switchAdType are
     * what tell video and interstitial events apart. Each handler logs, computes the code on the
     * calling thread, and posts the forwarding to tzUtils' handler, so the app's callback runs
     * there rather than on the library's thread.
     */
    private VideoInterstitialStategyListener _videoListener = new VideoInterstitialStategyListener() {
        //激励，插屏的回调
        @Override
        public void onAdShowing(final AdInstanceConfiguration adInstanceConfiguration) {
            Log.d("android callback ", "onAdShowing");
            // Computed before posting so the Runnable captures a final int; the configuration
            // itself is passed on unchanged.
            final int t = switchAdType(adInstanceConfiguration);
            tzUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the Runnable, so a callback cleared with setCallback(null)
                    // after the post still prevents delivery.
                    if (_callback != null) {
                        _callback.onAdShowing(t, adInstanceConfiguration);
                    }
                }
            });
        }

        @Override
        public void onAdClosed(final AdInstanceConfiguration adInstanceConfiguration) {
            Log.d("android callback ", "onAdClosed");
            final int t = switchAdType(adInstanceConfiguration);
            tzUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (_callback != null) {
                        _callback.onAdClosed(t, adInstanceConfiguration);
                    }
                }
            });
        }

        @Override
        public void onAdCached(final AdInstanceConfiguration adInstanceConfiguration) {
            Log.d("android callback ", "onAdCached");
            final int t = switchAdType(adInstanceConfiguration);
            tzUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (_callback != null) {
                        _callback.onAdCached(t, adInstanceConfiguration);
                    }
                }
            });
        }

        @Override
        public void onAdStartLoading(final AdInstanceConfiguration adInstanceConfiguration) {
            Log.d("android callback ", "onAdStartLoading");
            final int t = switchAdType(adInstanceConfiguration);
            tzUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (_callback != null) {
                        _callback.onAdStartLoading(t, adInstanceConfiguration);
                    }
                }
            });
        }

        @Override
        public void onAdComplete(final AdInstanceConfiguration adInstanceConfiguration) {
            Log.d("android callback ", "onAdComplete");
            final int t = switchAdType(adInstanceConfiguration);
            tzUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (_callback != null) {
                        _callback.onAdComplete(t, adInstanceConfiguration);
                    }
                }
            });
        }

        @Override
        public void onAdPlayError(final AdInstanceConfiguration adInstanceConfiguration) {
            Log.d("android callback ", "onAdPlayError");
            final int t = switchAdType(adInstanceConfiguration);
            tzUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (_callback != null) {
                        _callback.onAdPlayError(t, adInstanceConfiguration);
                    }
                }
            });
        }

        @Override
        public void onAdLoadError(final ErrorMsg errorMsg) {
            Log.d("android callback ", "onAdLoadError");
            // Load errors carry no configuration, so no type code is computed and only the
            // ErrorMsg is forwarded.
            tzUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (_callback != null) {
                        _callback.onAdLoadError(errorMsg);
                    }
                }
            });
        }

        @Override
        public void onAdClick(final AdInstanceConfiguration adInstanceConfiguration) {
            Log.d("android callback ", "onAdClick");
            final int t = switchAdType(adInstanceConfiguration);
            tzUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (_callback != null) {
                        _callback.onAdClick(t, adInstanceConfiguration);
                    }
                }
            });
        }

        // These three library events are neither logged nor forwarded to tzAdCallback.
        @Override
        public void onAdAllFailed() {

        }

        @Override
        public void onAdAllStartLoading() {

        }

        @Override
        public void onAdPlaySucceeded(AdInstanceConfiguration adInstanceConfiguration) {

        }
    };

    //获取国家码
    public String getCountryZipCode(Context context){
        // Reads the country of the resources' current locale, such as "US", which initSdk passes
        // to the ad config; a locale without a country gives an empty string.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    //初始化
    public void initSdk(final String apptype, final boolean isDebug) {
                tzUtils.getHandler();
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Everything here runs on the UI thread, so initSdk returns before the
                        // SDKs are set up; getContext() must return an Activity or the casts
                        // throw.
                        String countryCode = getCountryZipCode(getContext());
                        Log.d("initSdk", "initSdk开始初始化 ");
                        Log.d("countryCode——————",countryCode );
                        Log.d("apptype——————", apptype);
                        Log.d("isDebug——————", String.valueOf(isDebug));
                        // The ad config gets the country, app type and debug flag before either
                        // strategy is initialised.
                        VideoInterstitialConfigManager.initVideoInterstitialConfig(countryCode,apptype, getContext(), isDebug);

                        //开启激励
                        WatchVideoStrategy.getInstance().init((Activity) getContext(), 0);
                        // The listener is registered before preCache, and again before load(0)
                        // below, so events from these first loads can reach _videoListener.
                        WatchVideoStrategy.getInstance().registerWatchVideoStategyManagerListener(_videoListener);
                        //预加载激励
                        WatchVideoStrategy.getInstance().preCache();
                        //开启插屏
                        InterstitialStrategyManager.getInstance().init((Activity) getContext(), 0);
                        // Same listener object as for video; the first interstitial load uses pos
                        // 0, while later preloads take pos from preloadAd.
                        InterstitialStrategyManager.getInstance().setWatchVideoStategyManagerListener(_videoListener);
                        //预加载插屏
                        InterstitialStrategyManager.getInstance().load(0);
                    }
                });
        }

    //设置回调函数
    public void setCallback(tzAdCallback cb)
    {
        // Replaces the single receiver of all ad events; events already posted but not yet run go
        // to the new value.
        _callback = cb;
    }

    //广告是否加载成功
    public boolean isAdLoaded(int type)
    {
        // Queries the strategies directly on the caller's thread: 1 asks whether a video is
        // cached, 2 whether an interstitial is loaded, and any other code, including -1, returns
        // false.
        switch (type){
            case 1:
                return WatchVideoStrategy.getInstance().isCachedVideo();
            case 2:
                return InterstitialStrategyManager.getInstance().isAdLoaded();
            default:
                break;
        }
        return false;
    }

    //预加载广告(激励，插屏)
    public void preloadAd(final int type, final int pos)
    {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Video preloading takes no position, so pos matters only for type 2; any other
                // type does nothing.
                switch (type){
                    case 1:
                        WatchVideoStrategy.getInstance().preCache();
                        break;
                    case 2:
                        InterstitialStrategyManager.getInstance().load(pos);
                        break;
                }
            }
        });

    }

    //播放广告
    public void playAd(final int type, final int pos)
    {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For each type a ready ad is played at once, and otherwise one is loaded
                        // and then played, so a call before the preload finishes still requests an
                        // ad. For example, playAd(2, 3) with nothing loaded calls loadAndPlay(3);
                        // an unknown type does nothing.
                        switch (type)
                        {
                            case 1:
                                if (WatchVideoStrategy.getInstance().isCachedVideo()) {
                                    WatchVideoStrategy.getInstance().playCachedVideo(pos);
                                } else {
                                    WatchVideoStrategy.getInstance().loadAndPlay((Activity) getContext(), pos);
                                }
                                break;
                            case 2:
                                if (InterstitialStrategyManager.getInstance().isAdLoaded()) {
                                    // Play errors from this call reach this listener, which only
                                    // defers to the base implementation.
                                    InterstitialStrategyManager.getInstance().playCacheAd(new AbstractAdPlayCallbackListener() {
                                        @Override
                                        public void onAdPlayError(ErrorMsg errorMsg) {
                                            super.onAdPlayError(errorMsg);
                                        }
                                    }, pos);
                                } else {
                                    InterstitialStrategyManager.getInstance().loadAndPlay(pos);
                                }
                                break;
                        }
                    }
                });
    }


    //是否追踪用户
    public void setTrackUser(boolean isTrack)
    {
        // Passed straight to the config singleton on the caller's thread, with no post to the UI
        // thread.
        VideoInterstitialConfig.getInstance().setTrackUser(isTrack);
    }

    //隐藏原生
    public void hideNative()
    {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because views must be changed there; needs init to have
                // run first, since _container is null until then.
                _container.removeAllViews();
            }
        });
    }
}
