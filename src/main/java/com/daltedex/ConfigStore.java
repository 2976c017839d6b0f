package com.daltedex;

/**
 * The sampler's settings: default ratio, per-ad-space ratios and last sample times.
 */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public float getDefaultRatio() {
        throw new UnsupportedOperationException("not built yet");
    }

    public String getRatioConfig() {
        throw new UnsupportedOperationException("not built yet");
    }

    public long getLastSampleTime(String tu) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void setLastSampleTime(String tu, long time) {
        throw new UnsupportedOperationException("not built yet");
    }
}
