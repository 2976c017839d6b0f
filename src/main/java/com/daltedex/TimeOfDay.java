package com.daltedex;

/**
 * An hour and minute of the day, as the show rules write it.
 */
public class TimeOfDay {
    public int hour;
    public int minute;

    public boolean parse(String text) {
        throw new UnsupportedOperationException("not built yet");
    }

    public boolean isValid() {
        throw new UnsupportedOperationException("not built yet");
    }

    public boolean isAtOrAfter(TimeOfDay other) {
        throw new UnsupportedOperationException("not built yet");
    }
}
