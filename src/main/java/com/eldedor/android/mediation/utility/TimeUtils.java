/*
 * Answers wall-clock milliseconds since the epoch, from System.currentTimeMillis.
 */
package com.eldedor.android.mediation.utility;

public class TimeUtils {

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
