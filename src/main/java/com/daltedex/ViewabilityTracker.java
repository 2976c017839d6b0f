/*
 * Samples a view on the main thread. track points the tracker at a view and starts a loop. Each
 * check keeps the largest visible percent seen, adds one CHECK_MILLIS period to either the visible
 * total or the fully hidden total, then reschedules itself. The loop ends once the view is
 * collected or detached.
 */
package com.daltedex;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Follows how much of a shown ad view is visible, and for how long: it looks every
 * {@link #CHECK_MILLIS} while the view is attached.
 */
public class ViewabilityTracker {
    public static final long CHECK_MILLIS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int tu;
    private final String adType;
    private final String placementId;
    /**
     * Weak, so the tracker never keeps a removed view alive; a collected view ends the loop.
     */
    private WeakReference<View> viewRef = new WeakReference<>(null);
    private int maxViewableAreaPercent;
    private long totalTime;
    private long fullObstructedTotalTime;

    private ViewabilityTracker(int tu, String adType, String placementId) {
        this.tu = tu;
        this.adType = adType;
        this.placementId = placementId;
    }

    public static ViewabilityTracker create(int tu, String adType, String placementId) {
        return new ViewabilityTracker(tu, adType, placementId);
    }

    public void track(View view) {
        viewRef = new WeakReference<>(view);
        // Drops any pending check so that a second track call leaves one loop, not two. The totals
        // are not reset.
        handler.removeCallbacksAndMessages(null);
        handler.post(this::check);
    }

    private void check() {
        View view = viewRef.get();
        // Returning here posts no further check, so only a new track call restarts sampling.
        if (view == null || !view.isAttachedToWindow()) {
            return;
        }
        int percent = ViewInfo.getAreaPercent(view);
        maxViewableAreaPercent = Math.max(maxViewableAreaPercent, percent);
        if (percent > 0) {
            // Time is counted in whole periods: five visible checks add 1000 ms, whatever the real
            // delay between them.
            totalTime += CHECK_MILLIS;
        } else {
            fullObstructedTotalTime += CHECK_MILLIS;
        }
        AdLogger.log("ViewabilityTracker", tu + " " + adType + "(" + placementId + ") visible " + percent + "%");
        handler.postDelayed(this::check, CHECK_MILLIS);
    }

    public int getMaxViewableAreaPercent() {
        return maxViewableAreaPercent;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public long getFullObstructedTotalTime() {
        return fullObstructedTotalTime;
    }
}
