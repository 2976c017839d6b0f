/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Only the members
 * this project calls; it serves no real ads.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

public class RewardVideoAD {
    private final Context context;
    private final String appId;
    private final String placementId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String placementId, RewardVideoADListener listener) {
        this.context = context;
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

    public boolean hasShown() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void showAD() {
        throw new UnsupportedOperationException("not built yet");
    }
}
