package com.daltedex;

/**
 * An hour and minute of the day, as the show rules write it ("HH:mm").
 */
public class TimeOfDay {
    public int hour;
    public int minute;

    /**
     * Reads "HH:mm"; text that is not two numbers leaves the time as it was.
     */
    public boolean parse(String text) {
        if (text == null) {
            return false;
        }
        String[] parts = text.trim().split(":");
        if (parts.length != 2) {
            return false;
        }
        try {
            int parsedHour = Integer.parseInt(parts[0].trim());
            int parsedMinute = Integer.parseInt(parts[1].trim());
            hour = parsedHour;
            minute = parsedMinute;
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean isValid() {
        return hour >= 0 && hour <= 23 && minute >= 0 && minute <= 59;
    }

    public boolean isAtOrAfter(TimeOfDay other) {
        return hour * 60 + minute >= other.hour * 60 + other.minute;
    }
}
