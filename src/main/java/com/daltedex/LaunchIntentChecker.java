package com.daltedex;

import android.app.Activity;
import android.content.Intent;

/**
 * Handles what an activity was launched with; true when it took the intent.
 */
public class LaunchIntentChecker {

    public static boolean checkIntent(Activity activity, Intent intent) {
        throw new UnsupportedOperationException("not built yet");
    }
}
