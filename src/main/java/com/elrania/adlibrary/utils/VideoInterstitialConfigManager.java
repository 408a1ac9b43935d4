/*
 * Fills VideoInterstitialConfig with the instances read for an apptype, the list
 * AdStrategyManager.initInstances turns into ad objects, so this must run before the managers'
 * init for its list to be used.
 */
package com.elrania.adlibrary.utils;

import android.content.Context;
import android.util.Log;

import com.elrania.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import me.elrania.baseadlibrary.config.data.AdInstanceConfiguration;

/**
 * Reads the ad instances of one apptype from the settings file in assets, a JSON object that maps
 * each apptype to its list of instances. An apptype the file lacks, or a file that cannot be read,
 * gives no instances.
 */
public class VideoInterstitialConfigManager {

    public static final String CONFIG_FILE = "ad_instances.json";

    /**
     * countryCode and isDebug only appear in the log line.
     */
    public static void initVideoInterstitialConfig(String countryCode, String apptype, Context context, boolean isDebug) {
        List<AdInstanceConfiguration> configurations = new ArrayList<>();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            // The \\A delimiter makes next() return the whole file as one token; optJSONArray
            // gives null for a missing apptype, which skips the loop.
            JSONArray instances = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).optJSONArray(apptype);
            for (int i = 0; instances != null && i < instances.length(); i++) {
                JSONObject item = instances.getJSONObject(i);
                AdInstanceConfiguration configuration = new AdInstanceConfiguration();
                // An unknown adType name or a missing key throws and ends the read, but entries
                // already added stay: a bad third entry keeps the first two.
                configuration.adType = AdInstanceConfiguration.AdType.valueOf(item.getString("adType"));
                configuration.adProviderType = item.getString("adProviderType");
                configuration.adPlacementId = item.getString("adPlacementId");
                configuration.loadTimeoutMilliseconds = item.getLong("loadTimeoutMilliseconds");
                configuration.isDelayInitUntilLoad = item.getBoolean("isDelayInitUntilLoad");
                // The class name that initInstances loads by reflection.
                configuration.adInstanceService = item.getString("adInstanceService");
                configurations.add(configuration);
            }
        } catch (Exception e) {
            Log.e("VideoInterstitialConfig", "cannot read " + CONFIG_FILE, e);
        }
        Log.d("VideoInterstitialConfig", "country " + countryCode + ", apptype " + apptype + ", debug " + isDebug
                + ": " + configurations.size() + " ad instances");
        // Runs after a failed read too, so the earlier list is replaced, possibly by an empty one.
        VideoInterstitialConfig.getInstance().setAdInstanceConfigurations(configurations);
    }
}
