/*
 * Tests the analytics client through tzEventSdk against a ReportServer on a free local port:
 * tracked events are stored, pushed in batches to /report/log and deleted once taken. runPushes
 * lets the push service's delayed work run, so tests can check what arrived and what stayed
 * stored.
 */
package com.dt.client.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belledex.tzadmod.tzAdSdk;
import com.belledex.tzbasemod.MainActivity;
import com.belledex.tzbasemod.SdkWrapper;
import com.belledex.tzeventmod.tzEventSdk;
import com.dt.client.android.analytics.bean.DTEventBean;
import com.standin.report.ReportServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private ReportServer server;
    private tzEventSdk sdk;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which baseUrl then reports.
        server = ReportServer.start(0);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sdk = (tzEventSdk) SdkWrapper.findSdk("com.belledex.tzeventmod.tzEventSdk");
        EventDecorator.clearEventNum();
    }

    @After
    public void stop() {
        server.stop();
        // SWITCH_OFF is a static flag, so it is reset after every test to keep one test's
        // switch-off from silencing the next.
        DTConstant.SWITCH_OFF = false;
    }

    /** Lets the push service's delayed messages come due and waits until its thread has run them. */
    private static void runPushes() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The main looper was already advanced above, so only the other loopers, such as the
            // push thread's, still need running.
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
    }

    private static List<DTEventBean> stored() {
        return DTDBHelper.getEventListByLimit(0, 1000);
    }

    private void track(int count) {
        for (int i = 0; i < count; i++) {
            // Event 0 gets an empty params string, and every later one gets a score equal to its
            // index, such as {"score":3} for index 3.
            sdk.trackEvent("game", "level_end", "level" + i, i, i == 0 ? "" : "{\"score\":" + i + "}");
        }
    }

    private JSONArray receivedEvents(int body) throws Exception {
        return new JSONObject(server.received().get(body)).getJSONArray("events");
    }

    @Test
    public void initSdkStartsAnalyticsWithPushUrlAndDeviceId() {
        sdk.initSdk(server.baseUrl());
        DTEventManager manager = DTEventManager.getInstance();
        // The device id has the form And., then 1 to 64 letters, digits, +, / or =, then .TZ Game.
        assertEquals(server.baseUrl() + "/report/log", manager.pushUrl);
        assertEquals(activity.getPackageName(), manager.appName);
        assertEquals("US", manager.countryCode);
        assertTrue(manager.deviceId, manager.deviceId.matches("And\\.[A-Za-z0-9+/=]{1,64}\\.TZ Game"));
        // A batch limit of 10 matches the next test, where 9 tracked events stay stored and the
        // tenth sends all 10.
        assertEquals(10, manager.pushLimitNum);
        assertEquals(1, manager.pushTime);
    }

    @Test
    public void trackedEventsArePushedInABatchAndDeletedOnceSent() throws Exception {
        sdk.initSdk(server.baseUrl());
        runPushes();
        track(9);
        runPushes();
        assertEquals(0, server.received().size());
        assertEquals(9, stored().size());

        track(1);
        runPushes();
        JSONArray events = receivedEvents(0);
        assertEquals(10, events.length());
        // The event tracked with empty params carries no params field, while the next one has its
        // score of 1 parsed as JSON.
        assertFalse(events.getJSONObject(0).has("params"));
        assertEquals(1, events.getJSONObject(1).getJSONObject("params").getInt("score"));
        assertEquals(0, stored().size());
    }

    @Test
    public void trackEventNowIsSentAtOnceAndNotStored() throws Exception {
        sdk.initSdk(server.baseUrl());
        sdk.trackEventNow("shop", "buy", "gem", 5, "");
        runPushes();
        assertEquals("buy", receivedEvents(0).getJSONObject(0).getString("action"));
        assertEquals(0, stored().size());
    }

    @Test
    public void eventsAfterSetUserIdCarryIt() {
        sdk.initSdk(server.baseUrl());
        track(1);
        sdk.setUserId(42);
        track(1);
        // Events are read back in tracking order: the one before setUserId has id 0 and the one
        // after has 42.
        assertEquals(0, stored().get(0).userId);
        assertEquals(42, stored().get(1).userId);
    }

    @Test
    public void androidDeviceIdIsTheOneThatInitSdkReports() throws Exception {
        sdk.initSdk(server.baseUrl());
        sdk.trackEventNow("app", "open", "", 0, "");
        runPushes();
        assertEquals(sdk.GetAndroidDeviceId(), new JSONObject(server.received().get(0)).getString("deviceId"));
    }

    @Test
    public void adLibraryEventsAreStoredOnlyWhileUserIsTracked() {
        sdk.initSdk(server.baseUrl());
        runPushes();
        tzAdSdk ads = (tzAdSdk) SdkWrapper.findSdk("com.belledex.tzadmod.tzAdSdk");
        ads.setTrackUser(false);
        ads.initSdk("tzgame", true);
        assertEquals(0, stored().size());

        ads.setTrackUser(true);
        ads.initSdk("tzgame", true);
        assertEquals("ad_instance_standin", stored().get(0).category);
        assertEquals("ad_instance_load_start", stored().get(0).action);
    }

    @Test
    public void eventsAreKeptWhenServerAnswersErrorOrIsDown() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/report/log", exchange -> {
            // Answers 500 with no body, so each push fails and all 10 events stay stored.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        sdk.initSdk("http://localhost:" + failing.getAddress().getPort());
        track(10);
        runPushes();
        assertEquals(10, stored().size());

        failing.stop(0);
        // With the server gone, a push started by hand fails too and the events remain.
        DTPushEventService.getSingleInstance().executePushEvent();
        runPushes();
        assertEquals(10, stored().size());
    }

    @Test
    public void nothingIsPushedWhileSwitchOffOrOffline() {
        sdk.initSdk(server.baseUrl());
        DTConstant.SWITCH_OFF = true;
        track(10);
        runPushes();
        assertEquals(0, server.received().size());

        DTConstant.SWITCH_OFF = false;
        // A null active network makes the device look offline, so a manual push sends nothing and
        // the 10 events tracked while switched off are still stored.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DTPushEventService.getSingleInstance().executePushEvent();
        runPushes();
        assertEquals(0, server.received().size());
        assertEquals(10, stored().size());
    }

    @Test
    public void stoppedPushServiceStartsAgain() {
        sdk.initSdk(server.baseUrl());
        track(5);
        DTPushEventService.getSingleInstance().stopEventService();
        // After stopEventService a manual push still sends, and its one request carries all 5
        // events although the limit is 10, emptying the store.
        DTPushEventService.getSingleInstance().executePushEvent();
        runPushes();
        assertEquals(1, server.received().size());
        assertEquals(0, stored().size());
    }
}
