/*
 * Stand-in for the autotrack tracer SDK (com.cloud.autotrack.tracer), an analytics library that
 * is not available here. Only the members this project calls: it is always ready, keeps the
 * records it is given for reading back, and logs them.
 */
package com.cloud.autotrack.tracer;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TracerManager {
    private static final TracerManager INSTANCE = new TracerManager();

    /**
     * One record as it was given.
     */
    public static class Record {
        public final String category;
        public final String eventName;
        public final Map<String, String> params;

        Record(String category, String eventName, Map<String, String> params) {
            this.category = category;
            this.eventName = eventName;
            this.params = params;
        }
    }

    private final List<Record> records = new ArrayList<>();

    public static boolean isInitialized() {
        return true;
    }

    public static TracerManager getInstance() {
        return INSTANCE;
    }

    public static String getProcessName() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : "";
    }

    public synchronized void record(String category, String eventName, Map<String, String> params) {
        Record record = new Record(category, eventName, params == null ? new HashMap<>() : new HashMap<>(params));
        records.add(record);
        Log.d("TracerManager", category + " " + eventName + " " + record.params);
    }

    public synchronized List<Record> getRecords() {
        return new ArrayList<>(records);
    }
}
