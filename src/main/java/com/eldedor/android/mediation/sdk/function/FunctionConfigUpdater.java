package com.eldedor.android.mediation.sdk.function;

/**
 * Keeps the current function config of each ad space.
 */
public class FunctionConfigUpdater {

    public FunctionConfig getConfig(int adSpace) {
        throw new UnsupportedOperationException("not built yet");
    }
}
