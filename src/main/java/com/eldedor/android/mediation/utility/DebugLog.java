package com.eldedor.android.mediation.utility;

import com.eldedor.android.mediation.sdk.AdSpaceConfig;

/**
 * Debug-mode log of the mediation engine, per ad space.
 */
public class DebugLog {

    public static void verbose(AdSpaceConfig config, String msg) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static void info(AdSpaceConfig config, String msg) {
        throw new UnsupportedOperationException("not built yet");
    }

    public static void warn(AdSpaceConfig config, String msg) {
        throw new UnsupportedOperationException("not built yet");
    }
}
