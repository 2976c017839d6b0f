/*
 * Loads one SDK RewardVideoAD for a placement and exposes it as a TencentRewardVideoMaterialImpl,
 * with callbacks on the main looper. onADLoad reports the parsed eCPM, creates the material and
 * hands it to the base. The later exposure, reward, click and close callbacks drive that material.
 * The listener keeps its own rewarded flag to tell a close after a reward from a close without
 * one, and reports the latter as a dismiss before closing.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.content.Context;
import android.os.Looper;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.zg.monitor.ZGAdParserFactory;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class TencentRewardVideoLoadImpl extends LoadImpl {

    private String appId;
    /**
     * Stored in a field because the listener reads its eCPM and the tracker needs the same object.
     * Each request replaces it.
     */
    private RewardVideoAD rewardVideoAD;

    public TencentRewardVideoLoadImpl(String appId, int ssp, String placementId, IMaterialLoaderType loadType) {
        super(ssp, placementId, loadType);
        this.appId = appId;
    }

    @Override
    public int getSSPId() {
        return ZGAdParserFactory.SSP_TENCENT;
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return false;
    }

    @Override
    public Looper getLooper() {
        return Looper.getMainLooper();
    }

    @Override
    public void requestMediation(final Context context, int count) {
        rewardVideoAD = new RewardVideoAD(
                context,
                appId,
                mPlacement,
                new RewardVideoADListener() {
                    // Set in onADLoad. The exposure, reward, click and close callbacks use it
                    // without a null check, so they depend on onADLoad having run first.
                    TencentRewardVideoMaterialImpl rewardMaterial;
                    boolean rewarded = false;

                    @Override
                    public void onADShow() {

                    }

                    @Override
                    public void onADExpose() {
                        rewardMaterial.onSSPShown();
                        TCPlatform.host.trackAdExpose(rewardVideoAD, rewardMaterial);
                    }

                    @Override
                    public void onReward() {
                        // rewardOnce blocks a second reward, which matters because
                        // RewardVideoTracker may also reward this material when the SDK activity
                        // closes.
                        rewarded = true;
                        rewardMaterial.rewardOnce();
                    }

                    @Override
                    public void onADClick() {
                        rewardMaterial.onClick();
                        TCPlatform.host.trackAdClick(rewardMaterial);
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onADClose() {
                        // A close without a reward goes through onDismissInternal first, then
                        // onClose. The material's own closed flag stops onClose from running twice
                        // if the tracker has already closed it.
                        if (!rewarded) {
                            rewardMaterial.onDismissInternal();
                        }
                        rewardMaterial.onClose();
                    }

                    @Override
                    public void onADLoad() {
                        // A parsed value above zero is reported as the eCPM; anything else fails
                        // the update.
                        double ecpm = TCPlatform.parseEcpm(rewardVideoAD.getECPMLevel());
                        if (ecpm > 0) {
                            onEcpmUpdated(ecpm);
                        } else {
                            onEcpmUpdateFailed();
                        }
                        rewardMaterial = new TencentRewardVideoMaterialImpl(
                                rewardVideoAD
                        );
                        onLoadSucceed(rewardMaterial);
                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onError(AdError adError) {
                        // Both the eCPM step and the load are marked failed, and the SDK error is
                        // recorded under a fixed key.
                        onEcpmUpdateFailed();
                        onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                        recordErrorCode("TENCENT_ERROR_CODE_HDS", adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
        );
        rewardVideoAD.loadAD();
    }
}
