package com.eldedor.android.mediation.utility;

public class TimeUtils {

    public static long currentTime() {
        throw new UnsupportedOperationException("not built yet");
    }
}
