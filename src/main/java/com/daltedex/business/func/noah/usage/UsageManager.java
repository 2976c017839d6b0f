package com.daltedex.business.func.noah.usage;

import com.daltedex.business.bbase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hub's usage records: plain events and the life of each ad shown. Every record is kept, so
 * that it can be read back, and logged.
 */
public class UsageManager {
    public static final String AD_SHOULD_SHOW = "ad_should_show";
    public static final String AD_SHOWN = "ad_shown";
    public static final String AD_CLICK = "ad_click";
    public static final String AD_CLOSE = "ad_close";
    public static final String KEY_SPACE_ID = "space_id";
    public static final String KEY_SHOW_ID = "show_id";

    /**
     * One usage record: its event and values.
     */
    public static class Record {
        private final String event;
        private final Map<String, Object> values;

        Record(String event, Map<String, Object> values) {
            this.event = event;
            this.values = values;
        }

        public String getEvent() {
            return event;
        }

        public Map<String, Object> getValues() {
            return values;
        }
    }

    private final List<Record> records = Collections.synchronizedList(new ArrayList<>());

    public void record(String event) {
        record(event, null);
    }

    public void record(String event, Map<String, ?> values) {
        Map<String, Object> copy = values == null ? new HashMap<>() : new HashMap<>(values);
        records.add(new Record(event, copy));
        bbase.log("usage " + event + " " + copy);
    }

    public void recordADShouldShow(int spaceId, String showId) {
        record(AD_SHOULD_SHOW, adValues(spaceId, showId, null));
    }

    public void recordADShown(int spaceId, String showId, Map<String, Object> extras) {
        record(AD_SHOWN, adValues(spaceId, showId, extras));
    }

    public void recordADClick(int spaceId, String showId, Map<String, Object> extras) {
        record(AD_CLICK, adValues(spaceId, showId, extras));
    }

    public void recordADClose(int spaceId, String showId, Map<String, Object> extras) {
        record(AD_CLOSE, adValues(spaceId, showId, extras));
    }

    public List<Record> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    private static Map<String, Object> adValues(int spaceId, String showId, Map<String, Object> extras) {
        Map<String, Object> values = new HashMap<>();
        if (extras != null) {
            values.putAll(extras);
        }
        values.put(KEY_SPACE_ID, spaceId);
        values.put(KEY_SHOW_ID, showId);
        return values;
    }
}
