package com.eldedor.android.mediation.impl;

import android.app.Activity;
import android.content.Context;

/**
 * Gives platforms that need an Activity one to load with.
 */
public class RelayActivityManager {
    private static final RelayActivityManager INSTANCE = new RelayActivityManager();

    public interface ARunnable {
        void run(Activity activity);
    }

    public static RelayActivityManager getInstance() {
        return INSTANCE;
    }

    public void runWithRelayActivity(Context context, ARunnable runnable) {
        throw new UnsupportedOperationException("not built yet");
    }
}
