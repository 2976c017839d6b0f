/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Only the members
 * this project calls; it serves no real ads.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String appId;
    private final String placementId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String placementId,
                                 UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAD() {
        throw new UnsupportedOperationException("not built yet");
    }

    public String getECPMLevel() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void show(Activity activity) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void destroy() {
        throw new UnsupportedOperationException("not built yet");
    }
}
