/*
 * Requests one SDK UnifiedInterstitialAD for a placement and hands it to the LoadImpl base as a
 * TencentInterstitialMaterialImpl. The ad is built with a host Activity, so the load fails at once
 * when none is available. On receipt, the listener reports the parsed eCPM before onLoadSucceed.
 * It then keeps the new material so that later exposure, click and close callbacks can reach it
 * and the host tracker. Timeouts and eCPM updates are turned off through the support flags.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.app.Activity;
import android.content.Context;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.eldedor.android.mediation.impl.zg.monitor.ZGAdParserFactory;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class TencentInterstitialLoadImpl extends LoadImpl {

    private String appId;
    /**
     * Stored in a field because the listener reads its eCPM level and wraps it in the material
     * after loading. Each request replaces it.
     */
    private UnifiedInterstitialAD interstitialAD;

    public TencentInterstitialLoadImpl(String appId, int ssp, String placementId, IMaterialLoaderType loadType) {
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
    public void requestMediation(final Context context, int count) {
        final Activity activity = TCPlatform.host.getActivityContext();
        if (activity == null) {
            onLoadFailed("No activity is available");
            return;
        }
        interstitialAD = new UnifiedInterstitialAD(activity, appId, mPlacement, new UnifiedInterstitialADListener() {
            // Null until onADReceive; callbacks that arrive before then skip their work.
            TencentInterstitialMaterialImpl popupMaterial;

            @Override
            public void onADReceive() {
                // A parsed eCPM of zero or less counts as no price. For example, a level that
                // parses to 0 goes to onEcpmUpdateFailed, while 2.5 goes to onEcpmUpdated.
                double ecpm = TCPlatform.parseEcpm(interstitialAD.getECPMLevel());
                if (ecpm > 0) {
                    onEcpmUpdated(ecpm);
                } else {
                    onEcpmUpdateFailed();
                }
                popupMaterial = new TencentInterstitialMaterialImpl(
                        context,
                        interstitialAD
                );
                onLoadSucceed(popupMaterial);
            }

            @Override
            public void onNoAD(AdError adError) {
                // Both the eCPM step and the load are marked failed. The SDK code and message are
                // also recorded under a fixed key.
                onEcpmUpdateFailed();
                onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                recordErrorCode("TENCENT_ERROR_CODE_HDS", adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                // Exposure is the only event that also passes the SDK ad object to the host
                // tracker.
                PopupMaterialImpl material = popupMaterial;
                if (material != null) {
                    material.onSSPShown();
                    TCPlatform.host.trackAdExpose(interstitialAD, popupMaterial);
                }
            }

            @Override
            public void onADClicked() {
                if (popupMaterial != null) {
                    popupMaterial.onClick();
                    TCPlatform.host.trackAdClick(popupMaterial);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                PopupMaterialImpl material = popupMaterial;
                if (material != null) {
                    material.onClose();
                }
            }
        });

        // Loading starts only after the listener is attached, because every result comes back
        // through it.
        interstitialAD.loadAD();
    }
}
