package com.eldedor.android.mediation.sdk;

import com.eldedor.android.mediation.impl.IPlatform;

public class PlatformInitializer {

    public static boolean initialize(IPlatform platform) {
        throw new UnsupportedOperationException("not built yet");
    }
}
