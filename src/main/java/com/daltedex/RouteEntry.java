package com.daltedex;

import android.app.Activity;

/**
 * A deep link path and the activity that opens it.
 */
public class RouteEntry {
    private final String path;
    private final Class<? extends Activity> activity;

    public RouteEntry(String path, Class<? extends Activity> activity) {
        this.path = path;
        this.activity = activity;
    }

    public String getPath() {
        return path;
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }
}
