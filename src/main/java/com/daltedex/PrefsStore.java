package com.daltedex;

import android.content.Context;

/**
 * A named store of counters that outlives the process.
 */
public class PrefsStore {
    private final Context context;
    private final String name;

    public PrefsStore(Context context, String name) {
        this.context = context;
        this.name = name;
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
