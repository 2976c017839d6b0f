package com.daltedex;

/**
 * One rule of an ad space's show limits: when it applies, the least time between shows and the
 * most shows a day.
 */
public class ShowRule {

    public boolean matches(long timeMillis) {
        throw new UnsupportedOperationException("not built yet");
    }

    public long getInterval() {
        throw new UnsupportedOperationException("not built yet");
    }

    public int getMaxTimes() {
        throw new UnsupportedOperationException("not built yet");
    }
}
