/*
 * Every method ends in record(String, Map), which turns each value into its string form and hands
 * the event name and the string map to UsageTracer.track. The four ad methods build their map
 * through adValues, so each ad event carries the same space id and show id keys.
 */
package com.daltedex.business.func.noah.usage;

import com.daltedex.UsageTracer;

import java.util.HashMap;
import java.util.Map;

/**
 * The hub's usage records: plain events and the life of each ad shown. Each leaves through
 * UsageTracer to the autotrack tracer, with its values as strings.
 */
public class UsageManager {
    public static final String AD_SHOULD_SHOW = "ad_should_show";
    public static final String AD_SHOWN = "ad_shown";
    public static final String AD_CLICK = "ad_click";
    public static final String AD_CLOSE = "ad_close";
    public static final String KEY_SPACE_ID = "space_id";
    public static final String KEY_SHOW_ID = "show_id";

    public void record(String event) {
        record(event, null);
    }

    public void record(String event, Map<String, ?> values) {
        Map<String, String> params = new HashMap<>();
        if (values != null) {
            for (Map.Entry<String, ?> value : values.entrySet()) {
                // String.valueOf turns a null value into the text "null" instead of dropping the
                // key.
                params.put(value.getKey(), String.valueOf(value.getValue()));
            }
        }
        UsageTracer.track(event, params);
    }

    public void recordADShouldShow(int spaceId, String showId) {
        // No extras here, so only the space id and show id are sent.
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

    private static Map<String, Object> adValues(int spaceId, String showId, Map<String, Object> extras) {
        Map<String, Object> values = new HashMap<>();
        if (extras != null) {
            values.putAll(extras);
        }
        // These are put after the extras, so an extras entry named space_id or show_id is
        // overwritten by the arguments.
        values.put(KEY_SPACE_ID, spaceId);
        values.put(KEY_SHOW_ID, showId);
        return values;
    }
}
