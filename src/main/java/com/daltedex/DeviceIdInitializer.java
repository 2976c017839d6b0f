package com.daltedex;

import android.content.Context;

/**
 * Prepares the identifier SDK at start.
 */
public class DeviceIdInitializer {

    public static void init(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }
}
