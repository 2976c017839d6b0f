package com.daltedex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sampler's settings: default ratio, per-ad-space ratios and last sample times, kept in shared
 * preferences. The per-space ratios are a JSON list of {"tu", "ratio"}.
 */
public class ConfigStore {
    public static final float DEFAULT_RATIO = 0.05f;
    private static final String PREFS_NAME = "metis_config";
    private static final String KEY_RATIOS = "ratio_config";
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AdManager.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public float getDefaultRatio() {
        return DEFAULT_RATIO;
    }

    public String getRatioConfig() {
        return prefs().getString(KEY_RATIOS, null);
    }

    public void setRatioConfig(String ratios) {
        prefs().edit().putString(KEY_RATIOS, ratios).apply();
    }

    /**
     * When the ad space was last sampled, 0 when never.
     */
    public long getLastSampleTime(String tu) {
        return prefs().getLong("last_sample_" + tu, 0);
    }

    public void setLastSampleTime(String tu, long time) {
        prefs().edit().putLong("last_sample_" + tu, time).apply();
    }
}
