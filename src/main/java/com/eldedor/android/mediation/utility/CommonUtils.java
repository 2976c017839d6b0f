package com.eldedor.android.mediation.utility;

import android.content.Context;

public class CommonUtils {

    public static boolean isNetworkAvailable(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static boolean isScreenOn(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static boolean isScreenLocked(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static String generateSearchId(int adSpace) {
        throw new UnsupportedOperationException("not built yet");
    }
}
