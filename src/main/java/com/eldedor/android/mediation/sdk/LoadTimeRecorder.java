package com.eldedor.android.mediation.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Load durations per ad space and placement: when the last load started and how long the last
 * one took.
 */
public class LoadTimeRecorder {
    private static final Map<String, Long> starts = new ConcurrentHashMap<>();
    private static final Map<String, Long> durations = new ConcurrentHashMap<>();

    private static String key(int adSpace, String placement) {
        return adSpace + "|" + placement;
    }

    public static void recordStart(int adSpace, String placement) {
        starts.put(key(adSpace, placement), System.currentTimeMillis());
    }

    public static void recordDuration(int adSpace, String placement, long durationMillis) {
        durations.put(key(adSpace, placement), durationMillis);
    }

    /**
     * The last load's duration, -1 when none ended yet.
     */
    public static long getDuration(int adSpace, String placement) {
        Long duration = durations.get(key(adSpace, placement));
        return duration == null ? -1 : duration;
    }
}
