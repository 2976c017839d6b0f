package com.eldedor.android.mediation.sdk.function;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the current function config of each ad space; a space without one has no limits.
 */
public class FunctionConfigUpdater {
    private final Map<Integer, FunctionConfig> configs = new ConcurrentHashMap<>();

    public FunctionConfig getConfig(int adSpace) {
        FunctionConfig config = configs.get(adSpace);
        return config == null ? new FunctionConfig() : config;
    }

    public boolean hasConfig(int adSpace) {
        return configs.containsKey(adSpace);
    }

    public void setConfig(int adSpace, FunctionConfig config) {
        configs.put(adSpace, config);
    }
}
