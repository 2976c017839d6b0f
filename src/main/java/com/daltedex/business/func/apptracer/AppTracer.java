package com.daltedex.business.func.apptracer;

import androidx.fragment.app.Fragment;

import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.Map;

/**
 * Traces which pages of the host are shown: each resume, pause and visibility change leaves as a
 * usage record with the page's name.
 */
public class AppTracer {
    private static final String KEY_PAGE = "page";

    public void onPageResume(String pageName) {
        trace("page_resume", pageName, null);
    }

    public void onPagePause(Fragment fragment, String pageName, Map<String, Object> properties) {
        trace("page_pause", pageName, properties);
    }

    public void onPageVisibilityChanged(Fragment fragment, String pageName, boolean visible) {
        trace(visible ? "page_visible" : "page_hidden", pageName, null);
    }

    private void trace(String event, String pageName, Map<String, Object> properties) {
        Map<String, Object> values = properties == null ? new HashMap<>() : new HashMap<>(properties);
        values.put(KEY_PAGE, pageName);
        bbase.usage().record(event, values);
    }
}
