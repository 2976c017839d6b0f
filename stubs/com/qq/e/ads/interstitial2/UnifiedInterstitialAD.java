/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Only the members
 * this project calls: the ad arrives after loadAD for a non-empty placement and shows as a plain
 * dialog over the activity; clicking it and closing it reach the listener.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.util.StandIn;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String appId;
    private final String placementId;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String appId, String placementId,
                                 UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.load(placementId, error -> listener.onNoAD(error), () -> {
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    /**
     * The stand-in bids no price: its level is empty.
     */
    public String getECPMLevel() {
        return "";
    }

    public void show(Activity activity) {
        if (destroyed) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setContentView(StandIn.adView(activity, "Interstitial " + placementId, listener::onADClicked));
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        destroyed = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
