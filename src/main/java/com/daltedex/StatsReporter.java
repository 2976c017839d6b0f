/*
 * Forwards each named status event and its parameters, unchanged, to the host's
 * AppInfoProvider.reportEvent.
 */
package com.daltedex;

import java.util.Map;

/**
 * Reports the SDK's own status events through the host's provider.
 */
public class StatsReporter {
    private final AppInfoProvider provider;
    /**
     * Set by bindCallbacks. report never reads it, so events go out whether or not it is bound.
     */
    private MediationCallbacks callbacks;

    public StatsReporter(AppInfoProvider provider) {
        this.provider = provider;
    }

    public void bindCallbacks(MediationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void report(String eventName, Map<String, Object> params) {
        provider.reportEvent(eventName, params);
    }
}
