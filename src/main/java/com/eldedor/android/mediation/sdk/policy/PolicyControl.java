package com.eldedor.android.mediation.sdk.policy;

import com.eldedor.android.mediation.sdk.function.limit.FunctionLimit;

import java.util.HashMap;

/**
 * Counts requests, fills, impressions and clicks over time and checks them against the limits.
 */
public class PolicyControl {

    public void record(PolicyType type, String platformName, String loaderName, int adSpace, String placement) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void clear(PolicyType type, int adSpace, String loaderName, String placement) {
        throw new UnsupportedOperationException("not built yet");
    }

    public int getCount(PolicyType type, int adSpace, String loaderName, String placement, long durationMillis) {
        throw new UnsupportedOperationException("not built yet");
    }

    public long getLastTime(PolicyType type, int adSpace, String loaderName, String placement) {
        throw new UnsupportedOperationException("not built yet");
    }

    public int getFuncCount(PolicyType type, int adSpace, FunctionLimit limit, long durationMillis) {
        throw new UnsupportedOperationException("not built yet");
    }

    public long getFuncLastTime(PolicyType type, int adSpace, FunctionLimit limit) {
        throw new UnsupportedOperationException("not built yet");
    }

    public boolean checkRequest(String platformName, int adSpace, String loaderName, String placement,
                                HashMap<String, Object> params, boolean fillingQueue) {
        throw new UnsupportedOperationException("not built yet");
    }

    public boolean checkImpression(String platformName, int adSpace, String loaderName, String placement,
                                   HashMap<String, Object> params, boolean fillingQueue) {
        throw new UnsupportedOperationException("not built yet");
    }
}
