package com.daltedex.business.func.lamech;

import android.app.Activity;
import android.content.Intent;

import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the launch intents of the lamech feature; true when it took the intent. It records each
 * launch it sees and takes none.
 */
public class BBaseLamechHandler {
    public static final String EVENT_LAUNCH = "lamech_launch";

    public static boolean handleIntent(Activity activity, Intent intent) {
        Map<String, Object> values = new HashMap<>();
        values.put("activity", activity.getClass().getName());
        values.put("action", intent == null ? null : intent.getAction());
        bbase.usage().record(EVENT_LAUNCH, values);
        return false;
    }
}
