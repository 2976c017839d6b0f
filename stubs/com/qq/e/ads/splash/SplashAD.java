/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Only the members
 * this project calls: the ad arrives after fetchAdOnly for a non-empty placement; shown in a
 * container it is a plain view that reports its clicks, and it is dismissed after SHOW_MILLIS.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.StandIn;

public class SplashAD {
    public static final long SHOW_MILLIS = 5000;
    public static final long EXPIRE_MILLIS = 30 * 60 * 1000L;

    private final Activity activity;
    private final String appId;
    private final String placementId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String placementId, SplashADListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StandIn.load(placementId, error -> listener.onNoAD(error), () -> {
            listener.onADLoaded(System.currentTimeMillis() + EXPIRE_MILLIS);
        });
    }

    public void showAd(ViewGroup container) {
        View view = StandIn.adView(container.getContext(), "Splash " + placementId, listener::onADClicked);
        container.addView(view);
        listener.onADPresent();
        listener.onADExposure();
        StandIn.postDelayed(() -> {
            container.removeView(view);
            listener.onADDismissed();
        }, SHOW_MILLIS);
    }
}
