package com.eldedor.android.mediation.sdk;

/**
 * Load durations per ad space and placement.
 */
public class LoadTimeRecorder {

    public static void recordStart(int adSpace, String placement) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static void recordDuration(int adSpace, String placement, long durationMillis) {
        throw new UnsupportedOperationException("not built yet");
    }
}
