/*
 * Thin wrapper that writes info-level messages to the Android log under the caller's tag.
 */
package com.daltedex;

import android.util.Log;

public class DebugLog {
    public static final boolean DEBUG = false;
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
