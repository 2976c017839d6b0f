/*
 * Requests count native ads from the SDK's NativeUnifiedAD and turns the best one into a
 * TencentEmbeddedUnifiedMaterialImpl. When the list arrives it is sorted by parsed eCPM, highest
 * first, so the reported eCPM and the chosen ad both come from index 0. Video and
 * download-confirmation settings are applied to the request before loadData starts it. An empty
 * list, a null first item or onNoAD each mark both the eCPM step and the load as failed.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.content.Context;

import com.eldedor.android.mediation.api.AppDownloadConfirmPolicy;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.zg.monitor.ZGAdParserFactory;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

public class TencentNativeUnifiedLoadImpl extends LoadImpl {
    private String appId;

    public TencentNativeUnifiedLoadImpl(String appId, int ssp, String placementId, IMaterialLoaderType loadType) {
        super(ssp, placementId, loadType);
        this.appId = appId;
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
        // Built with the plain Context, so unlike the interstitial and splash loaders this one
        // needs no Activity.
        final NativeUnifiedAD tAd = new NativeUnifiedAD(context, appId, mPlacement, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list == null || list.size() == 0) {
                    onEcpmUpdateFailed();
                    onLoadFailed("load null tencent render embedded");
                } else {
                    // Sorting and eCPM parsing sit in a try block, so an exception only fails the
                    // eCPM step. The load still continues with whatever entry is first.
                    try {
                        // highest ecpm first
                        Collections.sort(list, (o1, o2) -> compareByEcpm(o1, o2));
                        double ecpm = TCPlatform.parseEcpm(list.get(0).getECPMLevel());
                        if (ecpm > 0) {
                            onEcpmUpdated(ecpm);
                        } else {
                            onEcpmUpdateFailed();
                        }
                    } catch (Exception e) {
                        onEcpmUpdateFailed();
                        e.printStackTrace();
                    }
                    // A null first entry fails the load even when the list is non-empty.
                    NativeUnifiedADData ad = list.get(0);
                    if (ad == null) {
                        onEcpmUpdateFailed();
                        onLoadFailed("load null tencent render embedded");
                    } else {
                        TencentEmbeddedUnifiedMaterialImpl material = new TencentEmbeddedUnifiedMaterialImpl(
                                context,
                                ad
                        );
                        onLoadSucceed(material);
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                onEcpmUpdateFailed();
                onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                recordErrorCode("TENCENT_ERROR_CODE_HDS", adError.getErrorCode(), adError.getErrorMsg());
            }

            private int compareByEcpm(NativeUnifiedADData f1, NativeUnifiedADData f2) {
                // The arguments are swapped so that larger values sort first. With parsed eCPMs of
                // 3.0 and 5.0, the 5.0 ad moves to index 0.
                return Double.compare(
                        TCPlatform.parseEcpm(f2.getECPMLevel()),
                        TCPlatform.parseEcpm(f1.getECPMLevel()));
            }
        });
        tAd.setMaxVideoDuration(60);
        tAd.setVideoPlayPolicy(1);
        tAd.setVideoADContainerRender(1);
        // Only NoConfirm changes the SDK policy; any other policy leaves the SDK's default in
        // place.
        if (mAppDownloadConfirmPolicy == AppDownloadConfirmPolicy.NoConfirm) {
            tAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        }
        // The caller's count is passed through as the number of ads to load.
        tAd.loadData(count);
    }

    @Override
    public int getSSPId() {
        return ZGAdParserFactory.SSP_TENCENT;
    }
}
