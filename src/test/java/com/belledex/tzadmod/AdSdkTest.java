package com.belledex.tzadmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belledex.testing.Recorder;
import com.belledex.tzbasemod.MainActivity;
import com.belledex.tzbasemod.SdkWrapper;
import com.standin.ads.StandInAdInstanceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.elrania.baseadlibrary.utils.SPOneDayLimitTimesUtils;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    private final List<String> calls = new ArrayList<>();
    private MainActivity activity;
    private tzAdSdk sdk;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sdk = (tzAdSdk) SdkWrapper.findSdk("com.belledex.tzadmod.tzAdSdk");
        sdk.setCallback(Recorder.of(tzAdCallback.class, calls));
    }

    /** Runs what is due now, or after the stand-in network has had time to load. */
    private static void idle(boolean untilLoaded) {
        // A zero duration runs only messages already due, so a load started just before is still
        // pending afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(untilLoaded ? StandInAdInstanceService.LOAD_MILLISECONDS : 0));
    }

    /**
     * Leaves both types cached and calls empty, so a test sees only what its own calls cause.
     */
    private void initAndCache() {
        sdk.initSdk("tzgame", true);
        idle(true);
        calls.clear();
    }

    @Test
    public void initSdkReadsSettingsAndPreloadsVideoAndInterstitial() {
        sdk.initSdk("tzgame", true);
        idle(false);
        // Both load starts fire at once, but neither ad is cached until the load time has passed.
        assertEquals(Arrays.asList("onAdStartLoading:1", "onAdStartLoading:2"), calls);
        assertFalse(sdk.isAdLoaded(1));
        idle(true);
        assertEquals(Arrays.asList("onAdStartLoading:1", "onAdStartLoading:2", "onAdCached:1", "onAdCached:2"), calls);
        assertTrue(sdk.isAdLoaded(1));
        assertTrue(sdk.isAdLoaded(2));
        assertFalse(sdk.isAdLoaded(3));
    }

    @Test
    public void apptypeMissingFromSettingsLoadsNothing() {
        sdk.initSdk("no_such_apptype", true);
        idle(true);
        // An apptype absent from the settings yields no callback at all, not even a load start.
        assertEquals(new ArrayList<String>(), calls);
        assertFalse(sdk.isAdLoaded(1));
        assertFalse(sdk.isAdLoaded(2));
    }

    @Test
    public void callbackHearsEveryPlayStepWithItsType() {
        initAndCache();
        sdk.playAd(1, 0);
        sdk.playAd(2, 0);
        idle(false);
        assertEquals(Arrays.asList("onAdShowing:1", "onAdComplete:1", "onAdClosed:1",
                "onAdShowing:2", "onAdComplete:2", "onAdClosed:2"), calls);
    }

    @Test
    public void errorsOfDisabledAdsReachCallbackButNotACachedInterstitialsPlayError() {
        initAndCache();
        SPOneDayLimitTimesUtils.saveRecordTimesByAdRecordTAG(activity, "standinad_video_status");
        sdk.playAd(1, 0);
        sdk.playAd(2, 0);
        sdk.preloadAd(1, 0);
        idle(false);
        assertEquals(Arrays.asList("onAdPlayError:1", "onAdLoadError:1003"), calls);
    }

    @Test
    public void preloadAndPlayLoadWhenNothingIsCachedAndIgnoreOtherTypes() {
        initAndCache();
        sdk.playAd(1, 0);
        sdk.playAd(2, 0);
        idle(false);
        // Playing both cached ads leaves nothing cached for the steps below.
        calls.clear();

        sdk.preloadAd(2, 0);
        sdk.preloadAd(3, 0);
        sdk.playAd(1, 0);
        sdk.playAd(3, 0);
        // Both loads start before either finishes; the video shows only once it is cached, and
        // type 2 stays cached because it was only preloaded.
        idle(true);
        assertEquals(Arrays.asList("onAdStartLoading:2", "onAdStartLoading:1", "onAdCached:2", "onAdCached:1",
                "onAdShowing:1", "onAdComplete:1", "onAdClosed:1"), calls);
        assertTrue(sdk.isAdLoaded(2));
    }

    @Test
    public void hideNativeEmptiesTheNativeContainer() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Takes the decor view's last child as the container that hideNative empties.
        ViewGroup container = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        container.addView(new View(activity));
        sdk.hideNative();
        assertEquals(0, container.getChildCount());
    }
}
