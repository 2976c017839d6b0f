/*
 * Adapts an AppInfoProvider to the engine's IUtility interface by forwarding both of its questions
 * to that provider.
 */
package com.daltedex;

import com.eldedor.android.mediation.api.IUtility;

/**
 * Answers the mediation engine's questions from the host's provider.
 */
public class ConfigAdapter implements IUtility {
    private final AppInfoProvider config;

    public ConfigAdapter(AppInfoProvider config) {
        this.config = config;
    }

    @Override
    public boolean optionalUsageEnabled() {
        return config.optionalUsageEnabled();
    }

    @Override
    public String getServerUrl() {
        return config.getServerUrl();
    }
}
