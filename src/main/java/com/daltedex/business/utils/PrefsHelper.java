package com.daltedex.business.utils;

/**
 * The hub's own stored flags.
 */
public class PrefsHelper {
    private static final PrefsHelper INSTANCE = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void putBoolean(String key, boolean value) {
        throw new UnsupportedOperationException("not built yet");
    }
}
