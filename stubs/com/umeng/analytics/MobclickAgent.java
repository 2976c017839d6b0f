/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which is not available here. Only
 * the members this project calls: it keeps the page events it is given, and logs them.
 */
package com.umeng.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final List<String> events = new ArrayList<>();

    public static synchronized void onPageStart(String pageName) {
        events.add("start " + pageName);
        Log.d("MobclickAgent", "start " + pageName);
    }

    public static synchronized void onPageEnd(String pageName) {
        events.add("end " + pageName);
        Log.d("MobclickAgent", "end " + pageName);
    }

    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
