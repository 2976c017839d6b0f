package com.daltedex;

import android.view.View;

/**
 * Follows how much of a shown ad view is visible, and for how long.
 */
public class ViewabilityTracker {

    public static ViewabilityTracker create(int tu, String adType, String placementId) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void track(View view) {
        throw new UnsupportedOperationException("not built yet");
    }

    public int getMaxViewableAreaPercent() {
        throw new UnsupportedOperationException("not built yet");
    }

    public long getTotalTime() {
        throw new UnsupportedOperationException("not built yet");
    }

    public long getFullObstructedTotalTime() {
        throw new UnsupportedOperationException("not built yet");
    }
}
