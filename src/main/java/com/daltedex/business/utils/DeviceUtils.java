package com.daltedex.business.utils;

import android.content.Context;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }
}
