/*
 * Stand-in for the autotrack tracer SDK (com.cloud.autotrack.tracer), an analytics library that
 * is not available here. Only the members this project calls.
 */
package com.cloud.autotrack.tracer;

import java.util.Map;

public class TracerManager {

    public static boolean isInitialized() {
        throw new UnsupportedOperationException("not built yet");
    }

    public static TracerManager getInstance() {
        throw new UnsupportedOperationException("not built yet");
    }

    public static String getProcessName() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void record(String category, String eventName, Map<String, String> params) {
        throw new UnsupportedOperationException("not built yet");
    }
}
