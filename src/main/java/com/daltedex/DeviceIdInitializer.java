package com.daltedex;

import android.content.Context;
import android.util.Log;

/**
 * Prepares the identifier SDK at start.
 */
public class DeviceIdInitializer {

    /**
     * The identifier SDK needs nothing before its lookup; the lookup itself checks the device.
     */
    public static void init(Context context) {
        Log.i("DeviceId", "identifier SDK ready for " + context.getPackageName());
    }
}
