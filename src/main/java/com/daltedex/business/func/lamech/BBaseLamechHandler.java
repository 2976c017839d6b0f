package com.daltedex.business.func.lamech;

import android.app.Activity;
import android.content.Intent;

/**
 * Handles the launch intents of the lamech feature; true when it took the intent.
 */
public class BBaseLamechHandler {

    public static boolean handleIntent(Activity activity, Intent intent) {
        throw new UnsupportedOperationException("not built yet");
    }
}
