/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which is not available here. Only the members
 * this project calls; it serves no real ads.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

import java.util.ArrayList;
import java.util.List;

public class NativeMediaAD {
    private final Context context;
    private final String appId;
    private final String placementId;
    private final NativeMediaADListener listener;
    private DownAPPConfirmPolicy downAPPConfirmPolicy;

    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> list);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeMediaADData adData);

        void onADError(NativeMediaADData adData, AdError error);

        void onADVideoLoaded(NativeMediaADData adData);

        void onADExposure(NativeMediaADData adData);

        void onADClicked(NativeMediaADData adData);
    }

    public NativeMediaAD(Context context, String appId, String placementId, NativeMediaADListener listener) {
        this.context = context;
        this.appId = appId;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        this.downAPPConfirmPolicy = policy;
    }

    /**
     * The ads arrive on the main thread: count of them for a non-empty placement, else an error.
     */
    public void loadAD(int count) {
        StandIn.load(placementId, error -> listener.onNoAD(error), () -> {
            List<NativeMediaADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new StandInMediaData(placementId, i, listener));
            }
            listener.onADLoaded(ads);
        });
    }
}
