/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Only the members
 * this project calls; it serves no real ads.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

public class SplashAD {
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
        throw new UnsupportedOperationException("not built yet");
    }

    public void showAd(ViewGroup container) {
        throw new UnsupportedOperationException("not built yet");
    }
}
