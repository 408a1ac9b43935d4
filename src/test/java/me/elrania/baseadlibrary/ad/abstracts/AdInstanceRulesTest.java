/*
 * Tests how AbstractVideoAdInstanceService turns ad statuses into listener calls. It uses FakeAd,
 * whose load and play only set a start status or throw, so each test drives the remaining statuses
 * through setAdStatus. Recorder logs each call by name, with the error code for failures. The last
 * test runs WatchVideoStrategy over two failing instances and checks what its listener hears.
 */
package me.elrania.baseadlibrary.ad.abstracts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belledex.testing.Recorder;
import com.belledex.tzbasemod.MainActivity;
import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListener;
import com.elrania.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.elrania.baseadlibrary.ad.abstracts.interfaces.AdLoadCallbackListener;
import me.elrania.baseadlibrary.ad.abstracts.interfaces.AdPlayCallbackListener;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;
import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;

@RunWith(RobolectricTestRunner.class)
public class AdInstanceRulesTest {

    /** An ad instance whose load only starts and whose play only starts, or both throw. */
    public static class FakeAd extends AbstractVideoAdInstanceService {
        /**
         * Static, so the flag must be reset before each test, which create does.
         */
        static boolean fail;
        /**
         * Counts init calls so a test can see when initialization really happens.
         */
        int inits;

        @Override protected String getAdName() { return "FakeAd"; }
        @Override protected void init() { inits++; }
        @Override protected void destroyInstance() { }

        @Override
        protected void startLoad() {
            // The tests expect this throw to reach the load listener as error 1003 rather than as
            // an exception; the throw in startPlay gives 2003.
            if (fail) throw new IllegalStateException("no fill");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
        }

        @Override
        protected void startPlay() {
            if (fail) throw new IllegalStateException("no view");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
        }
    }

    private final List<String> calls = new ArrayList<>();
    private FakeAd ad;

    private static AdInstanceConfiguration configuration(boolean isDelayInitUntilLoad) {
        AdInstanceConfiguration configuration = new AdInstanceConfiguration();
        configuration.adType = AdInstanceConfiguration.AdType.AD_TYPE_VIDEO;
        configuration.adProviderType = "fake";
        configuration.adPlacementId = "placement";
        // 500 ms lies under the one second the timeout test waits, so a load left running times
        // out within it.
        configuration.loadTimeoutMilliseconds = 500;
        configuration.isDelayInitUntilLoad = isDelayInitUntilLoad;
        // Names FakeAd by class, so the strategy test can create it from this configuration.
        configuration.adInstanceService = FakeAd.class.getName();
        return configuration;
    }

    @Before
    public void create() {
        FakeAd.fail = false;
        ad = new FakeAd();
        ad.initializeConFig(RuntimeEnvironment.getApplication(), configuration(true));
    }

    private void load() {
        ad.startLoadAD(Recorder.of(AdLoadCallbackListener.class, calls));
    }

    private void play() {
        ad.startPlayAD(Recorder.of(AdPlayCallbackListener.class, calls));
    }

    @Test
    public void statusesReachTheListenersAndInitWaitsForLoad() {
        ad.initAD();
        // initAD does nothing yet because of the delayed-init setting; the first load runs init
        // once.
        assertEquals(0, ad.inits);
        load();
        assertEquals(1, ad.inits);
        ad.setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        play();
        // In order these statuses give onAdPlaySucceeded, onAdEnded, onAdClosed, onAdClick and a
        // play error with code 2002.
        for (EnumAdStatus status : Arrays.asList(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING, EnumAdStatus.AD_STATUS_PLAY_COMPLETE,
                EnumAdStatus.AD_STATUS_PLAY_CLOSED, EnumAdStatus.AD_STATUS_CLICK_AD, EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY)) {
            ad.setAdStatus(status);
        }
        assertEquals(Arrays.asList("onAdLoadStart", "onAdLoadSucceeded", "onAdPlayStart", "onAdPlaySucceeded",
                "onAdEnded", "onAdClosed", "onAdClick", "onAdPlayError:2002"), calls);
    }

    @Test
    public void loadTimesOutUnlessItEndedFirst() {
        load();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second with no end status, 1004 is reported but the status stays at load start.
        assertEquals(Arrays.asList("onAdLoadStart", "onAdLoadError:1004"), calls);
        assertEquals(EnumAdStatus.AD_STATUS_LOAD_START, ad.getAdStatus());

        calls.clear();
        load();
        // Ready before the timeout, so waiting a second afterwards adds no 1004; a play closed
        // without a success status gives only start and close.
        ad.setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        play();
        ad.setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        load();
        // A failed load reports 1003 at once, and no timeout error follows it.
        ad.setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("onAdLoadStart", "onAdLoadSucceeded", "onAdPlayStart", "onAdClosed",
                "onAdLoadStart", "onAdLoadError:1003"), calls);
    }

    @Test
    public void adThrowingOrDisabledForTodayFailsLoadAndPlay() {
        FakeAd.fail = true;
        load();
        play();
        FakeAd.fail = false;
        // Once disabled for today, the instance fails load and play with 1003 and 2003 even though
        // nothing throws.
        ad.saveAdDisableStatus();
        load();
        play();
        assertEquals(Arrays.asList("onAdLoadError:1003", "onAdPlayError:2003", "onAdLoadError:1003", "onAdPlayError:2003"), calls);
    }

    @Test
    public void managerReportsAllFailedOnceEveryInstanceFailed() {
        FakeAd.fail = true;
        VideoInterstitialConfig.getInstance().setAdInstanceConfigurations(Arrays.asList(configuration(false), configuration(false)));
        WatchVideoStrategy strategy = WatchVideoStrategy.getInstance();
        strategy.init(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
        strategy.registerWatchVideoStategyManagerListener(Recorder.of(VideoInterstitialStategyListener.class, calls));
        strategy.preCache();
        // The manager reports its start once, then each instance's 1003, and onAdAllFailed only
        // after the second failure.
        assertEquals(Arrays.asList("onAdAllStartLoading", "onAdLoadError:1003", "onAdLoadError:1003", "onAdAllFailed"), calls);
    }
}
