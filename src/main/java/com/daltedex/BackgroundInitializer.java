package com.daltedex;

import android.content.Context;

/**
 * Work done once, off the main thread, on the first start of the SDK: the device id store is set
 * up and asked for the id.
 */
public class BackgroundInitializer {

    public static void initialize(Context context) {
        DeviceIdStore.init(context);
        DeviceIdStore.fetchId(context, MediationSdk.getConfig() != null && MediationSdk.getConfig().isDebugMode());
    }
}
