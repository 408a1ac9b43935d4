/*
 * Tests the base module in Robolectric: the app runs as TZApplication, and MainActivity passes
 * lifecycle callbacks to SDKs found through SdkWrapper.findSdk. tzUtils reports clipboard text,
 * app and device facts, log levels and parsed JSON, and messages for Unity scripts are read back
 * from the UnityPlayer log tag.
 */
package com.belledex.tzbasemod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseModuleTest {

    /** An SDK that records which calls SdkWrapper forwards to it. */
    public static class RecordingSdk extends SdkClass {
        /**
         * Static, so it collects calls from every RecordingSdk instance across tests; the final
         * check only asks that each name appear, so repeats and order don't matter.
         */
        static final List<String> calls = new ArrayList<>();

        /**
         * Calls super.init so SdkClass keeps the context, which the lifecycle test expects to be
         * the activity.
         */
        @Override public void init(Context context) { super.init(context); calls.add("init"); }
        @Override public void onResume() { calls.add("onResume"); }
        @Override public void onPause() { calls.add("onPause"); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }
        @Override public void onDestroy() { calls.add("onDestroy"); }
        @Override public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
        @Override public void onRestart() { calls.add("onRestart"); }
        @Override public void onStop() { calls.add("onStop"); }
        @Override public void onBackPressed() { calls.add("onBackPressed"); }
        @Override public void onConfigurationChanged(Configuration config) { calls.add("onConfigurationChanged"); }
        @Override public void onRestoreInstanceState(Bundle savedInstanceState) { calls.add("onRestoreInstanceState"); }
        @Override public void onSaveInstanceState(Bundle outState) { calls.add("onSaveInstanceState"); }
        @Override public void onStart() { calls.add("onStart"); }
    }

    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startForwardsEveryLifecycleCallbackToRegisteredSdks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TZApplication);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecordingSdk.calls.clear();
        IAppSdk sdk = SdkWrapper.findSdk(RecordingSdk.class.getName());
        assertSame(activity, ((SdkClass) sdk).getContext());

        // The controller covers pause, state saving, stop, restart, start, state restoring, resume
        // and a new intent; the callbacks it has no step for are called on the activity below.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().start()
                .restoreInstanceState(new Bundle()).resume().newIntent(new Intent());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onConfigurationChanged(new Configuration());
        activity.onBackPressed();
        // Ends with a destroy so onDestroy reaches the SDK too.
        controller.pause().stop().destroy();

        for (String call : Arrays.asList("init", "onResume", "onPause", "onActivityResult", "onDestroy", "onNewIntent",
                "onRestart", "onStop", "onBackPressed", "onConfigurationChanged", "onRestoreInstanceState",
                "onSaveInstanceState", "onStart")) {
            assertTrue(call + " in " + RecordingSdk.calls, RecordingSdk.calls.contains(call));
        }
    }

    @Test
    public void findSdkCachesLoadedSdksAndGivesNullForUnknownClass() {
        Robolectric.buildActivity(MainActivity.class).setup();
        IAppSdk sdk = SdkWrapper.findSdk(RecordingSdk.class.getName());
        // A second lookup gives back the same object rather than a new one, and an unknown class
        // name gives null.
        assertSame(sdk, SdkWrapper.findSdk(RecordingSdk.class.getName()));
        assertNull(SdkWrapper.findSdk("com.belledex.NoSuchSdk"));
    }

    @Test
    public void clipboardTextGoesBackToUnityScripts() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Pasting with nothing copied sends an empty argument; after the copy the text goes
        // through, and a clip holding only a link reads as empty again, giving three messages in
        // that order.
        tzUtils.pasteClipBoard();
        tzUtils.copyToClipBoard("hello unity");
        tzUtils.pasteClipBoard();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://example.com/")));
        tzUtils.pasteClipBoard();
        assertEquals(Arrays.asList("UnitySendMessage tzUtils._pasteCallback()",
                "UnitySendMessage tzUtils._pasteCallback(hello unity)", "UnitySendMessage tzUtils._pasteCallback()"), unityMessages());
    }

    @Test
    public void deviceAndAppFactsComeFromManifestAndDevice() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Name, version, model, origin and country must match fixed values of the test
        // environment.
        assertEquals("TZ Game", tzUtils.getAppName());
        assertEquals(1, tzUtils.getVersionCode());
        assertEquals("1.0", tzUtils.getVersionName());
        assertEquals(Build.MODEL, tzUtils.getDeviceModel());
        assertEquals("BazaarPay", tzUtils.getOrigin());
        assertEquals("US", tzUtils.getCountryCode());
        // The device id may be empty or colon-separated pairs of uppercase hex digits, such as
        // 0A:1B:2C.
        assertTrue(tzUtils.getDeviceId(), tzUtils.getDeviceId().matches("([0-9A-F]{2}(:[0-9A-F]{2})*)?"));
    }

    @Test
    public void nativeLogLevelsParseMapAndClassNames() {
        // Each level letter maps to its Log priority; the collected priorities follow call order,
        // so e, w, i, d give ERROR, WARN, INFO, DEBUG.
        tzUtils.nativeLog("e", 1);
        tzUtils.nativeLog("w", 2);
        tzUtils.nativeLog("i", 3);
        tzUtils.nativeLog("d", 0);
        List<Integer> levels = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeLog")) {
            levels.add(item.type);
        }
        assertEquals(Arrays.asList(Log.ERROR, Log.WARN, Log.INFO, Log.DEBUG), levels);

        // parseMap turns each value into a string: the number 1 becomes "1", and a nested object
        // keeps its JSON text.
        Map<String, Object> map = tzUtils.parseMap("{\"a\":1,\"b\":{\"c\":true}}");
        assertEquals("1", map.get("a"));
        assertEquals("{\"c\":true}", map.get("b"));
        // Text that is not JSON gives an empty map rather than an exception.
        assertTrue(tzUtils.parseMap("not json").isEmpty());
        // No class names are found under com.belledex in the test application.
        assertTrue(tzUtils.getClassNames("com.belledex", RuntimeEnvironment.getApplication()).isEmpty());
    }
}
