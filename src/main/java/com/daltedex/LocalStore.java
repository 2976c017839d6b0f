package com.daltedex;

/**
 * A named store of small values that outlives the process.
 */
public class LocalStore {
    private final String name;

    public LocalStore(String name) {
        this.name = name;
    }

    public String getString(String key) {
        throw new UnsupportedOperationException("not built yet");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void putBoolean(String key, boolean value) {
        throw new UnsupportedOperationException("not built yet");
    }

    public int getInt(String key) {
        throw new UnsupportedOperationException("not built yet");
    }

    public int getInt(String key, int defaultValue) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void putInt(String key, int value) {
        throw new UnsupportedOperationException("not built yet");
    }

    public long getLong(String key) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void putLong(String key, long value) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void addLong(String key, long delta) {
        throw new UnsupportedOperationException("not built yet");
    }
}
