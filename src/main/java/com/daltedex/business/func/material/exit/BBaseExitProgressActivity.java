package com.daltedex.business.func.material.exit;

import android.app.Activity;

/**
 * Shows the cached exit material while the host's activity leaves.
 */
public class BBaseExitProgressActivity extends Activity {

    public static void start(Activity from) {
        throw new UnsupportedOperationException("not built yet");
    }
}
