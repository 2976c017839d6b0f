package com.daltedex;

import android.content.Context;

/**
 * Holds the app wall SDK's set-up: the API it calls back and its debug switch.
 */
public class SdkHolder {
    public static AppWallApi api;

    private static final SdkHolder INSTANCE = new SdkHolder();

    public static SdkHolder getInstance() {
        return INSTANCE;
    }

    public void setup(AppWallApi api, SdkCallbackImpl callback) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void setDebug(boolean debug) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void start(Context context) {
        throw new UnsupportedOperationException("not built yet");
    }
}
