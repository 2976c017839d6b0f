/*
 * Reads and writes booleans in the bbase_flags preferences file of the app that bbase.app()
 * returns. The file is looked up again on every call.
 */
package com.daltedex.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.business.bbase;

/**
 * The hub's own stored flags.
 */
public class PrefsHelper {
    private static final String PREFS_NAME = "bbase_flags";
    private static final PrefsHelper INSTANCE = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return bbase.app().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but later reads in this process already see
        // the new value.
        prefs().edit().putBoolean(key, value).apply();
    }
}
