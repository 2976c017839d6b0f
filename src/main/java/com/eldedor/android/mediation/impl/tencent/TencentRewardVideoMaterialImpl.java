/*
 * Represents a loaded reward video as an incentive material whose reward and close each take
 * effect at most once. Both the SDK listener and RewardVideoTracker can trigger them, which is why
 * the flags are needed. show registers the material with the tracker before asking the SDK to
 * play, and destroy unregisters it.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.content.Context;

import com.eldedor.android.mediation.api.IZGApi;
import com.eldedor.android.mediation.api.Repository;
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

class TencentRewardVideoMaterialImpl extends IncentiveMaterialImpl   {

    private boolean rewarded = false;
    private boolean closed = false;
    private RewardVideoAD rewardVideoAD;

    public TencentRewardVideoMaterialImpl(RewardVideoAD ad) {
        rewardVideoAD = ad;
    }

    void onDismissInternal() {
        super.onDismiss();
    }

    @Override
    public int getMaterialType() {
        return 55;
    }

    @Override
    public boolean show(Context context) {
        // An ad that has already been shown is refused, so each load plays at most once.
        if (rewardVideoAD == null || rewardVideoAD.hasShown()) {
            return false;
        }
        RewardVideoTracker.setCurrentMaterial(this);
        rewardVideoAD.showAD();
        return true;
    }

    @Override
    public double getEcpm() {
        return TCPlatform.parseEcpm(rewardVideoAD.getECPMLevel());
    }

    public void rewardOnce() {
        if (!rewarded) {
            // The base reward callback runs with fixed arguments, and the flag is set afterwards.
            onRewarded(0, "");
            rewarded = true;
        }
    }

    @Override
    public void destroy() {
        // Only the tracker link is cleared; the SDK ad object stays referenced.
        RewardVideoTracker.clearCurrentMaterial(this);
    }

    @Override
    public void onClick() {
        super.onClick();
        IZGApi api = Repository.getZGApi();
        if (api == null) {
            return;
        }

        api.trackAppAd(getMaterialSpace(),
                getConfigId(),
                getSSPId(),
                getPlacement(),
                getOuterGroupIndex(),
                getInnerGroupIndex(),
                null,
                null,
                TencentAdmUtils.parseAdmExt(rewardVideoAD),
                null,
                false,
                getUpdatedEcpm());
    }

    @Override
    public void onClose() {
        if (!closed) {
            super.onClose();
            closed = true;
        }
    }
}
