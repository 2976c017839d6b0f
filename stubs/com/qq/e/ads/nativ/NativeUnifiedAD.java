/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Only the members
 * this project calls; it serves no real ads.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

public class NativeUnifiedAD {
    private final Context context;
    private final String appId;
    private final String placementId;
    private final NativeADUnifiedListener listener;
    private int maxVideoDuration;
    private int videoPlayPolicy;
    private int videoADContainerRender;
    private DownAPPConfirmPolicy downAPPConfirmPolicy;

    public NativeUnifiedAD(Context context, String appId, String placementId, NativeADUnifiedListener listener) {
        this.context = context;
        this.appId = appId;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setMaxVideoDuration(int seconds) {
        this.maxVideoDuration = seconds;
    }

    public void setVideoPlayPolicy(int policy) {
        this.videoPlayPolicy = policy;
    }

    public void setVideoADContainerRender(int render) {
        this.videoADContainerRender = render;
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        this.downAPPConfirmPolicy = policy;
    }

    public void loadData(int count) {
        throw new UnsupportedOperationException("not built yet");
    }
}
