/*
 * Static helpers for clipboard access, device and package details, log levels, class discovery and
 * JSON parsing, all working off the context held by the singleton. That context is the application
 * context from TZApplication until MainActivity swaps in the activity. The clipboard calls cast it
 * to Activity to post work to the UI thread, so they need the activity. Paste results reach Unity
 * asynchronously through UnitySendMessage rather than as return values.
 */
package com.belledex.tzbasemod;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import dalvik.system.DexFile;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class tzUtils {
    private Context mainActive = null;
    private static tzUtils mInstance;
    /**
     * Created by the first getHandler call and bound to that caller's thread.
     */
    private static Handler _handler;

    public tzUtils() {
    }

    public static tzUtils getInstance() {
        if (mInstance == null) {
            mInstance = new tzUtils();
        }
        return mInstance;
    }

    public void init(Context context) {
        this.mainActive = context;
    }

    // Hands the pasted clipboard text to the Unity scripts' tzUtils object
    private static void _pasteCallback(String text) {
        UnityPlayer.UnitySendMessage("tzUtils", "_pasteCallback", text);
    }

    /**
     * Posts the copy to the UI thread, so the clip is set after this method returns; only txt is
     * the content and the label is fixed.
     */
    static void copyToClipBoard(final String txt) {
        final tzUtils utils = tzUtils.getInstance();
        ((Activity) utils.mainActive).runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager clipboard;
                clipboard = (ClipboardManager) utils.mainActive.getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData myClip = ClipData.newPlainText("simple text copy", txt);
                clipboard.setPrimaryClip(myClip);
            }
        });
    }

    /**
     * Resolves the app label through its string resource id. Returns an empty string if any step
     * throws, for example when labelRes is 0 because the label is not a resource.
     */
    public static String getAppName() {
        String applicationName = "";
        try {
            tzUtils utils = tzUtils.getInstance();
            PackageManager packageManager = utils.mainActive.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getPackageInfo(utils.mainActive.getPackageName(), 0).applicationInfo;
            int stringID = applicationInfo.labelRes;
            applicationName = utils.mainActive.getResources().getString(stringID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return applicationName;
    }


    /**
     * new Handler() binds to the calling thread's Looper and throws on a thread that has none.
     * Whichever thread calls first decides where every later post runs.
     */
    public static Handler getHandler()
    {
        if(_handler == null)
        {
            Log.d("getHandler",Thread.currentThread().getName());
            _handler = new Handler();

        }
        return _handler;
    }

    /**
     * Runs on the UI thread and passes an empty string to the callback when the clipboard holds no
     * clip or its first item has no text, such as a URI.
     */
    static void pasteClipBoard()
    {
        final tzUtils utils = tzUtils.getInstance();
        ((Activity)utils.mainActive).runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager clipboard;
                clipboard = (ClipboardManager) utils.mainActive.getSystemService(Context.CLIPBOARD_SERVICE);
                if (!clipboard.hasPrimaryClip()) {
                    _pasteCallback("");
                    return;
                } else {
                    // Only the first item of a multi-item clip is read.
                    CharSequence txt = clipboard.getPrimaryClip().getItemAt(0).getText();
                    _pasteCallback(txt == null ? "" : txt.toString());
                }

            }
        });
    }

    /**
     * API 23 and up read the network interface table, while older versions ask WifiManager. Either
     * path can return null, and the interface path can also return an empty string.
     */
    static String getMacAddress()
    {
        String macAddress = null;

        tzUtils utils = tzUtils.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            macAddress = utils.getMacFromHardware();

        } else {
            macAddress = utils.getMacDefault();
        }
        return macAddress;
    }

    private String getMacDefault() {
        String mac = null;
        WifiManager wifi = (WifiManager) mainActive.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();
            // If no address came back and Wi-Fi is off, this turns Wi-Fi on, asks once more and
            // leaves it enabled.
            if (mac == null && !wifi.isWifiEnabled()) {
                wifi.setWifiEnabled(true);
                info = wifi.getConnectionInfo();
                mac = info.getMacAddress();
            }
        }

        Log.w("MacDefault", String.valueOf(mac));
        return mac;
    }

    private String getMacFromHardware() {
        Log.d("macAdd", "hardware");
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Uses the first interface named wlan0 or eth0 in enumeration order; if neither
                // exists, the loop ends and null is returned.
                if (nif.getName().equals("wlan0") || nif.getName().equals("eth0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    // An interface without a hardware address yields an empty string, not null.
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon: bytes 0x0A and
                        // 0xFF give "0A:FF:", and the trailing colon is removed below, leaving
                        // "0A:FF".
                        res.append(String.format("%02X:",b));
                    }

                    if (res.length() > 0) {
                        res.deleteCharAt(res.length() - 1);
                    }
                    Log.w("mac hardware", res.toString());
                    return res.toString();

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an empty string unless fetching the telephony service throws SecurityException, in
     * which case it returns null.
     */
    private String getIMEI() {
        Log.d("getimei","");
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) this.mainActive.getSystemService(Context.TELEPHONY_SERVICE));
            return  "";
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Uses the MAC string as the id and turns null into an empty string.
     */
    public static String getDeviceId() {
        String id = "";
        String mac = tzUtils.getMacAddress();
        if (mac != null) {
            id = mac;
        }

        return id;
    }

    static String getDeviceModel(){
        return Build.MODEL;
    }

    static String getOrigin() {
        return  "BazaarPay";
    }

    public static String getCountryCode() {
        tzUtils utils = tzUtils.getInstance();
        String countryCode = "";

        // Before API 24 the single configuration locale is used, and from API 24 the first entry
        // of the locale list. The result is empty when that locale has no country.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            countryCode = utils.mainActive.getResources().getConfiguration().locale.getCountry();
        } else {
            countryCode = utils.mainActive.getResources().getConfiguration().getLocales().get(0).getCountry();
        }

        return countryCode;
    }

    public static int getVersionCode() {
        int ret = 0;
        try {
            tzUtils utils = tzUtils.getInstance();
            String packageName = utils.mainActive.getPackageName();

            PackageInfo info = utils.mainActive.getPackageManager().getPackageInfo(packageName, 0);

            // The long version code is narrowed to int, which keeps only its low 32 bits:
            // 0x100000005 becomes 5. Any failure leaves 0.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            ret = (int)info.getLongVersionCode();
            else
            ret = info.versionCode;
        } catch (Exception ex) {
            Log.e("",ex.getMessage());
        }
        return ret;
    }

    public static String getVersionName() {
        String ret = "";
        try{

        tzUtils utils = tzUtils.getInstance();
        String packageName = utils.mainActive.getPackageName();

        PackageInfo info = utils.mainActive.getPackageManager().getPackageInfo(packageName, 0);

        // versionName is copied as it is, so a package without one yields null rather than the
        // empty default.
        ret = info.versionName;

    }catch(Exception ex)
        {
            Log.e("",ex.getMessage());
        }
        return ret;
    }

    public static void  nativeLog(String msg,int flag) {
        // Flag 1 logs as error, 2 as warning, 3 as info, and any other value, such as 0, as debug.
        switch(flag)
        {
            case 1:
                Log.e("NativeLog",msg);
                break;
            case 2:
                Log.w("NativeLog",msg);
                break;
            case 3:
                Log.i("NativeLog",msg);
                break;
            default:
                Log.d("NativeLog",msg);
                break;
        }
    }

    public static List<String> getClassNames(String packagePath, Context context) {
        DexFile df = null;// 通过DexFile查找当前的APK中可执行文件
        List<String> classNames = new ArrayList<String>();
        try {
            df = new DexFile(context.getPackageCodePath());// 获得代码所在的apk
            // Every dot in the pattern is a regex wildcard, and [^$]+ rejects names that contain
            // $. So "com.a" matches "com.a.Foo" and "com.a.b.Bar" but not "com.a.Foo$1".
            String regEx = "^" + packagePath + ".[^$]+";
            Enumeration<String> entries = df.entries();// 获得所有类名

            while (entries.hasMoreElements()) {
                String className = entries.nextElement();
                if (className.matches(regEx))
                    classNames.add(className);

            }
        } catch (Exception e) {
            // A failure returns whatever was collected so far, possibly nothing; the finally block
            // closes the dex file in either case.
            e.printStackTrace();


        } finally {
            if (df != null) {
                try {
                    df.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return classNames;
    }

    /**
     * Flattens the top level of a JSON object into a map of strings, because getString renders
     * numbers, booleans and nested objects as text. For example, {"a":1,"b":{"c":true}} gives
     * a="1" and b="{"c":true}". Malformed input yields an empty map.
     */
    static public Map<String, Object> parseMap(String jsonString) {
        Map<String, Object> ret = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(jsonString);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = obj.getString(key);
                ret.put(key,value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }


}
