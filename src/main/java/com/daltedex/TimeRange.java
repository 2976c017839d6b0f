/*
 * A daily time window parsed from text split at the first "-", with each half parsed by TimeOfDay.
 * Until a successful parse, the constructor's defaults cover the whole day. isWithin counts both
 * endpoints as inside. It matches nothing when the range is invalid, including when the end is
 * before the start, so a window crossing midnight never matches.
 */
package com.daltedex;

import android.text.TextUtils;

public class TimeRange {
    private static final String SEPARATOR = "-";

    private String text;
    private TimeOfDay startTime;
    private TimeOfDay endTime;

    public TimeRange() {
        startTime = new TimeOfDay();
        endTime = new TimeOfDay();
        //如果时间格式错误，默认返回是全天有效
        startTime.hour = 0;
        startTime.minute = 0;
        endTime.hour = 23;
        endTime.minute = 59;
    }

    public String getText() {
        return text;
    }

    boolean isValid() {
        boolean isStartTimeValid = startTime.isValid();
        boolean isEndTimeValid = endTime.isValid();
        boolean isEndNotBeforeStart = endTime.isAtOrAfter(startTime);
        return isStartTimeValid && isEndTimeValid && isEndNotBeforeStart;
    }

    public boolean parse(String text) {
        this.text = text;
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Only the first separator counts: in "a-b-c" the start half is "a" and the end half is
        // "b-c".
        int separatorIndex = text.indexOf(SEPARATOR);
        boolean haveOneSeparator = (separatorIndex != -1);
        boolean separatorIsNotLast = (separatorIndex + 1 <= text.length());
        if (!haveOneSeparator || !separatorIsNotLast) {
            return false;
        }

        String startTimeText = text.substring(0, separatorIndex);
        String endTimeText = text.substring(separatorIndex + 1);

        // both ends are always parsed
        boolean isStartParsed = startTime.parse(startTimeText);
        // Because the end is parsed even after the start fails, a false result can still leave one
        // side changed from its earlier value.
        boolean isEndParsed = endTime.parse(endTimeText);
        return isStartParsed && isEndParsed;
    }

    boolean isWithin(TimeOfDay timeOfDay) {
        if (timeOfDay == null || !isValid()) { // 时间和区间都有效才能比较落点
            return false;
        }
        if (timeOfDay.isAtOrAfter(startTime) && endTime.isAtOrAfter(timeOfDay)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "";
    }
}
