/*
 * Wraps SharedPreferences with typed getters that return the default instead of throwing when the
 * stored type differs, and with setters that write asynchronously through apply. The preferences
 * are looked up on every call, so a store built without a context only needs MediationSdk's
 * context to exist by the time it is first read or written.
 */
package com.daltedex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named store of small values that outlives the process: shared preferences of the given name,
 * in the given context or else the SDK's. A key that holds a value of another type reads as the
 * default.
 */
public class LocalStore {
    private final Context context;
    private final String name;

    public LocalStore(String name) {
        this(null, name);
    }

    public LocalStore(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    private SharedPreferences prefs() {
        // Resolved on each call; if this context is null and the SDK's context is also null, the
        // getSharedPreferences call throws NullPointerException.
        Context base = context != null ? context : MediationSdk.getContext();
        return base.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        try {
            // The ClassCastException comes from a key stored under another type, for example a
            // long read here as a string.
            return prefs().getString(key, null);
        } catch (ClassCastException otherType) {
            return null;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return prefs().getBoolean(key, defaultValue);
        } catch (ClassCastException otherType) {
            return defaultValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return prefs().getInt(key, defaultValue);
        } catch (ClassCastException otherType) {
            return defaultValue;
        }
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        try {
            return prefs().getLong(key, 0);
        } catch (ClassCastException otherType) {
            return 0;
        }
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * synchronized makes the read and the write one step among addLong calls on this instance, so
     * a stored 5 plus a delta of 3 gives 8; putLong calls, or another instance with the same name,
     * are outside that lock.
     */
    public synchronized void addLong(String key, long delta) {
        putLong(key, getLong(key) + delta);
    }
}
