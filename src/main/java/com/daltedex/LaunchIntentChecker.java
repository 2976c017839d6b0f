package com.daltedex;

import android.app.Activity;
import android.content.Intent;

/**
 * Handles what an activity was launched with; true when it took the intent. A view intent with a
 * link goes to the deep link router.
 */
public class LaunchIntentChecker {

    public static boolean checkIntent(Activity activity, Intent intent) {
        if (intent == null || intent.getData() == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return false;
        }
        new DeepLinkRouter().route(activity, intent.getData());
        return true;
    }
}
