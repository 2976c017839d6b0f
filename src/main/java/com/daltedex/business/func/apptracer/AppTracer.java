package com.daltedex.business.func.apptracer;

import androidx.fragment.app.Fragment;

import com.daltedex.business.bbase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Traces which pages of the host are shown: each resume, pause and visibility change is kept, so
 * that it can be read back, and logged.
 */
public class AppTracer {
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public void onPageResume(String pageName) {
        trace("resume " + pageName);
    }

    public void onPagePause(Fragment fragment, String pageName, Map<String, Object> properties) {
        trace("pause " + pageName + (properties == null ? "" : " " + properties));
    }

    public void onPageVisibilityChanged(Fragment fragment, String pageName, boolean visible) {
        trace((visible ? "visible " : "hidden ") + pageName);
    }

    public List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private void trace(String event) {
        events.add(event);
        bbase.log("tracer " + event);
    }
}
