package com.daltedex.business.func.noah.usage;

import java.util.Map;

/**
 * The hub's usage records: plain events and the life of each ad shown.
 */
public class UsageManager {

    public void record(String event) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void record(String event, Map<String, ?> values) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void recordADShouldShow(int spaceId, String showId) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void recordADShown(int spaceId, String showId, Map<String, Object> extras) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void recordADClick(int spaceId, String showId, Map<String, Object> extras) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void recordADClose(int spaceId, String showId, Map<String, Object> extras) {
        throw new UnsupportedOperationException("not built yet");
    }
}
