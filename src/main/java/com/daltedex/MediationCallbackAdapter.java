package com.daltedex;

import com.eldedor.android.mediation.api.IDataCollect;

import java.util.Map;

/**
 * Hands the mediation engine's events to the host's provider and the stats reporter.
 */
public class MediationCallbackAdapter implements IDataCollect {
    private final AppInfoProvider config;
    private final StatsReporter statsReporter;

    public MediationCallbackAdapter(AppInfoProvider config, StatsReporter statsReporter) {
        this.config = config;
        this.statsReporter = statsReporter;
    }

    @Override
    public void recordData(String path, Map<String, Object> values) {
        config.recordData(path, values);
    }

    /**
     * Events of internal spaces go to the stats reporter only.
     */
    @Override
    public void recordInternalData(String path, Map<String, Object> values) {
        statsReporter.report(path, values);
    }
}
