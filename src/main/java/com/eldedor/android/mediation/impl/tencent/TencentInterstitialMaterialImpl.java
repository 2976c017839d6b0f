/*
 * Wraps a loaded UnifiedInterstitialAD as a popup material. showAsPopup shows it on the host's
 * current Activity, getEcpm reads its eCPM level, and destroy releases it. Clicks go to the base
 * class and are then reported through the API from Repository, together with ad data parsed from
 * the SDK object.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.app.Activity;
import android.content.Context;

import com.eldedor.android.mediation.api.IZGApi;
import com.eldedor.android.mediation.api.Repository;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class TencentInterstitialMaterialImpl extends PopupMaterialImpl {

    private UnifiedInterstitialAD interstitialAD;
    private Context context;
    /**
     * Hash of the ad taken at construction; it stays zero when the ad is null.
     */
    private int adHash;

    public TencentInterstitialMaterialImpl(Context context, UnifiedInterstitialAD ad) {
        interstitialAD = ad;
        this.context = context;
        if (ad != null) {
            adHash = ad.hashCode();
        }
    }

    @Override
    public int getMaterialType() {
        return 53;
    }

    @Override
    public boolean showAsPopup() {
        Activity activityContext = TCPlatform.host.getActivityContext();
        if (interstitialAD == null || activityContext == null) {
            // Returns false instead of showing when the ad has been destroyed or no Activity is
            // available.
            return false;
        }

        interstitialAD.show(activityContext);
        return true;
    }

    @Override
    public double getEcpm() {
        // Reads interstitialAD directly, so it needs the ad to still exist, that is, not to have
        // been destroyed.
        return TCPlatform.parseEcpm(interstitialAD.getECPMLevel());
    }

    @Override
    public void destroy() {
        if (interstitialAD != null) {
            interstitialAD.destroy();
            interstitialAD = null;
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        IZGApi api = Repository.getZGApi();
        if (api == null) {
            // Without an API instance, only the base click handling runs.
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
                TencentAdmUtils.parseAdmExt(interstitialAD),
                null,
                true,
                getUpdatedEcpm());
    }
}
