package com.eldedor.android.mediation.sdk;

public class PlatformInterceptor {

    public static boolean isIntercepted(String platformName) {
        throw new UnsupportedOperationException("not built yet");
    }
}
