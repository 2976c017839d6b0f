/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Only the members
 * this project calls; it serves no real ads.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.StandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers loadData on the main thread through StandIn.load: an error for an empty placement, else
 * count wrappers of StandInMediaData; unlike the SDK, it makes no network request.
 */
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

    /**
     * These setters, down to setDownAPPConfirmPolicy, only store values that nothing reads, so
     * unlike the SDK they change nothing about the ads loaded.
     */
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

    /**
     * The ads arrive on the main thread: count of them for a non-empty placement, else an error.
     */
    public void loadData(int count) {
        StandIn.load(placementId, error -> listener.onNoAD(error), () -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                StandInMediaData data = new StandInMediaData(placementId, i, null);
                ads.add(new NativeUnifiedADData() {
                    @Override
                    public String getTitle() {
                        return data.getTitle();
                    }

                    @Override
                    public String getDesc() {
                        return data.getDesc();
                    }

                    @Override
                    public String getIconUrl() {
                        return data.getIconUrl();
                    }

                    @Override
                    public String getImgUrl() {
                        return data.getImgUrl();
                    }

                    @Override
                    public List<String> getImgList() {
                        return data.getImgList();
                    }

                    @Override
                    public boolean isAppAd() {
                        return data.isAPP();
                    }

                    @Override
                    public String getECPMLevel() {
                        return data.getECPMLevel();
                    }
                });
            }
            listener.onADLoaded(ads);
        });
    }
}
