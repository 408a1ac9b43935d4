/*
 * Drives the event and ad SDKs as the game's scripts would, inside a Robolectric test: after
 * MainActivity is set up, both SDKs are found through SdkWrapper by class name, analytics calls
 * report to a local server, ad calls follow once the callback is set, and clipboard calls end the
 * run, with wait between steps letting queued work run.
 */
package com.belledex.tzbasemod;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belledex.tzadmod.tzAdCallback;
import com.belledex.tzadmod.tzAdSdk;
import com.belledex.tzeventmod.tzEventSdk;
import com.standin.report.ReportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;
import me.elrania.baseadlibrary.exception.data.ErrorMsg;

/**
 * Does what the game's C# scripts do, with Robolectric as the Android host: it starts
 * TZApplication and MainActivity, and this example makes the scripts' calls and prints each
 * result and each ad callback; the report server stand-in prints what it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptsExample {

    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    /** Lets posted and delayed work run, on the main looper and on the analytics push thread. */
    private static void wait(int seconds) {
        // Moves the main looper's clock forward by the given seconds and runs what falls due;
        // wait(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // Then runs what is due now on every looper Robolectric knows, which reaches loopers other
        // than the main one.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    @Test
    public void run() throws Exception {
        // setup() takes MainActivity through create, start and resume before any SDK lookup.
        Robolectric.buildActivity(MainActivity.class).setup();
        ReportServer server = ReportServer.start(0);
        print("report server stand-in at " + server.baseUrl());

        tzEventSdk events = (tzEventSdk) SdkWrapper.findSdk("com.belledex.tzeventmod.tzEventSdk");
        tzAdSdk ads = (tzAdSdk) SdkWrapper.findSdk("com.belledex.tzadmod.tzAdSdk");

        events.initSdk(server.baseUrl());
        print("GetAndroidDeviceId: " + events.GetAndroidDeviceId());
        // Advances one second so work queued by initSdk can run before events are tracked.
        wait(1);
        for (int level = 1; level <= 9; level++) {
            // Nine events whose label and value come from the level: level 3 gives label "level3"
            // and value 300.
            events.trackEvent("game", "level_end", "level" + level, level * 100, "{\"stars\":3}");
        }
        // Comes after the loop, so the nine level events are tracked before the id 1001 is set.
        events.setUserId(1001);
        events.trackEvent("game", "tutorial_done", "", 0, "");
        events.trackEventNow("shop", "buy", "gem_pack", 5, "{\"price\":\"0.99\"}");
        wait(1);

        // Registered before initSdk, so any callback from the start of initialisation is printed.
        ads.setCallback(new tzAdCallback() {
            public void onAdShowing(int type, AdInstanceConfiguration c) { print("ad callback onAdShowing " + type + " " + c); }
            public void onAdClosed(int type, AdInstanceConfiguration c) { print("ad callback onAdClosed " + type + " " + c); }
            public void onAdCached(int type, AdInstanceConfiguration c) { print("ad callback onAdCached " + type + " " + c); }
            public void onAdStartLoading(int type, AdInstanceConfiguration c) { print("ad callback onAdStartLoading " + type + " " + c); }
            public void onAdComplete(int type, AdInstanceConfiguration c) { print("ad callback onAdComplete " + type + " " + c); }
            public void onAdPlayError(int type, AdInstanceConfiguration c) { print("ad callback onAdPlayError " + type + " " + c); }
            public void onAdLoadError(ErrorMsg msg) { print("ad callback onAdLoadError " + msg); }
            public void onAdClick(int type, AdInstanceConfiguration c) { print("ad callback onAdClick " + type + " " + c); }
        });
        ads.initSdk("tzgame", true);
        // wait(0) runs only work due now, so the next line shows the state before any time passes;
        // after wait(1) both types are checked again.
        wait(0);
        print("isAdLoaded(1) right after initSdk: " + ads.isAdLoaded(1));
        wait(1);
        print("isAdLoaded(1): " + ads.isAdLoaded(1) + ", isAdLoaded(2): " + ads.isAdLoaded(2));
        // Types 1 and 2 are played with second argument 0; wait(0) then runs what the plays
        // queued.
        ads.playAd(1, 0);
        ads.playAd(2, 0);
        wait(0);

        tzUtils.copyToClipBoard("invite code TZ-2026");
        tzUtils.pasteClipBoard();
        // Prints every log entry Robolectric recorded under this tag after the copy and paste
        // above.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            print("Unity scripts would receive: " + item.msg);
        }
        server.stop();
    }
}
