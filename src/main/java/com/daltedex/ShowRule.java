package com.daltedex;

import java.util.Calendar;

/**
 * One rule of an ad space's show limits: when it applies, the least time between shows and the
 * most shows a day.
 */
public class ShowRule {
    private final TimeRange timeRange;
    private final long interval;
    private final int maxTimes;

    public ShowRule(TimeRange timeRange, long interval, int maxTimes) {
        this.timeRange = timeRange;
        this.interval = interval;
        this.maxTimes = maxTimes;
    }

    /**
     * Whether the time of day of the given moment is within the rule's range.
     */
    public boolean matches(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        TimeOfDay time = new TimeOfDay();
        time.hour = calendar.get(Calendar.HOUR_OF_DAY);
        time.minute = calendar.get(Calendar.MINUTE);
        return timeRange.isWithin(time);
    }

    /**
     * The least time between two shows, in milliseconds.
     */
    public long getInterval() {
        return interval;
    }

    public int getMaxTimes() {
        return maxTimes;
    }
}
