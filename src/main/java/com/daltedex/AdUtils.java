package com.daltedex;

import android.content.Context;
import android.view.View;

import java.util.List;

public class AdUtils {

    public static boolean isViewShown(View view) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static boolean isLocked(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static boolean isScreenOn(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static boolean isUsbConnected(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static String listToString(List<Long> times) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static String formatProcessName(String processName) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static String getProcessName(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }
}
