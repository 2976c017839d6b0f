/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Only the members
 * this project calls: the ad arrives after loadAD for a non-empty placement and plays in
 * PortraitADActivity, which reports the show, exposure, clicks, the reward once the video has
 * played, and the close.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.content.Intent;

import com.qq.e.ads.PortraitADActivity;
import com.qq.e.comm.util.StandIn;

public class RewardVideoAD {
    private static RewardVideoAD playing;

    private final Context context;
    private final String appId;
    private final String placementId;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String placementId, RewardVideoADListener listener) {
        this.context = context;
        this.appId = appId;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.load(placementId, error -> listener.onError(error), () -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /**
     * The stand-in bids no price: its level is empty.
     */
    public String getECPMLevel() {
        return "";
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
        playing = this;
        Intent intent = new Intent(context, PortraitADActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The ad that PortraitADActivity plays, handed over once.
     */
    public static RewardVideoAD takePlaying() {
        RewardVideoAD ad = playing;
        playing = null;
        return ad;
    }

    public String getPlacementId() {
        return placementId;
    }

    public RewardVideoADListener getListener() {
        return listener;
    }
}
