package com.daltedex.business.func.apptracer;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * Traces which pages of the host are shown, and for how long.
 */
public class AppTracer {

    public void onPageResume(String pageName) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void onPagePause(Fragment fragment, String pageName, Map<String, Object> properties) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void onPageVisibilityChanged(Fragment fragment, String pageName, boolean visible) {
        throw new UnsupportedOperationException("not built yet");
    }
}
