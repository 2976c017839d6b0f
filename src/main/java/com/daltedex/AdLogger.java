package com.daltedex;

import android.util.Log;

import com.eldedor.android.mediation.sdk.MediationManager;

/**
 * The ad state records' log, written in debug mode only.
 */
public class AdLogger {

    public static boolean isDebug() {
        return MediationManager.sDebugMode;
    }

    public static void log(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }
}
