package com.daltedex;

import android.content.Context;

/**
 * Work done once, off the main thread, on the first start of the SDK.
 */
public class BackgroundInitializer {

    public static void initialize(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }
}
