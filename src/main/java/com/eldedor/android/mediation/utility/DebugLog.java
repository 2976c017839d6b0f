/*
 * Writes verbose, info and warning messages under one log tag, each prefixed with the ad space in
 * brackets, or a dash when no config is given, as in "[1001] msg".
 */
package com.eldedor.android.mediation.utility;

import android.util.Log;

import com.eldedor.android.mediation.sdk.AdSpaceConfig;

/**
 * Debug-mode log of the mediation engine, per ad space.
 */
public class DebugLog {
    private static final String TAG = "Mediation";

    private static String format(AdSpaceConfig config, String msg) {
        return "[" + (config == null ? "-" : String.valueOf(config.adSpace)) + "] " + msg;
    }

    public static void verbose(AdSpaceConfig config, String msg) {
        Log.v(TAG, format(config, msg));
    }

    public static void info(AdSpaceConfig config, String msg) {
        Log.i(TAG, format(config, msg));
    }

    public static void warn(AdSpaceConfig config, String msg) {
        Log.w(TAG, format(config, msg));
    }
}
