/*
 * Requests one self-rendered native media ad through NativeMediaAD and delivers it as a
 * TencentEmbeddedMaterial. requestMediation records a request event, starts a timer and loads. On
 * success the listener sorts the ads by eCPM and reports the top value. It then records a loaded
 * event with the elapsed time and ad kind, and wraps the top ad. Later exposure and click
 * callbacks update that material and the host trackers. The video-loaded callback calls its
 * playVideo, which needs wrapMaterialView to have run first.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.content.Context;
import android.os.SystemClock;

import com.eldedor.android.mediation.api.AppDownloadConfirmPolicy;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.zg.monitor.ZGAdParserFactory;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TencentNativeLoadImpl extends LoadImpl {
    private String appId;

    public TencentNativeLoadImpl(String appId, int sspId, String placementId, IMaterialLoaderType materialLoaderType) {
        super(sspId, placementId, materialLoaderType);
        this.appId = appId;
    }

    @Override
    public void requestMediation(Context context, int count) {
        // The request event carries only placement and ad space; the loaded event adds duration
        // and type.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("placement", mPlacement);
        params.put("ad_space", mMediationSpace);
        TCPlatform.host.getDataCollector().recordData("/GDT_NATIVE_AD_REQUEST", params);
        // Final so the listener can capture it; elapsedRealtime keeps the measured duration
        // monotonic.
        final long startTime = SystemClock.elapsedRealtime();
        NativeMediaAD nativeMediaAD = new NativeMediaAD(context, appId, mPlacement,
                new NativeMediaAD.NativeMediaADListener() {

                    // Assigned only when a load succeeds; the click, exposure and video callbacks
                    // all dereference it.
                    private TencentEmbeddedMaterial material;

                    @Override
                    public void onADLoaded(List<NativeMediaADData> dataList) {
                        if(dataList == null || dataList.size() == 0) {
                            onEcpmUpdateFailed();
                            onLoadFailed("load null tencent render embedded");
                        } else {
                            // Sorted highest eCPM first, so index 0 is the best ad; a null first
                            // entry is treated like an empty list.
                            Collections.sort(dataList, (NativeMediaADData o1, NativeMediaADData o2) -> compareEcpm(o1, o2));
                            NativeMediaADData preloadedAd = dataList.get(0);
                            if (preloadedAd == null) {
                                onEcpmUpdateFailed();
                                onLoadFailed("load null tencent render embedded");
                                return;
                            }
                            double ecpm = TCPlatform.parseEcpm(preloadedAd.getECPMLevel());
                            // Only a positive eCPM is reported, and the load still succeeds when
                            // it is zero or negative.
                            if(ecpm > 0) {
                                onEcpmUpdated(ecpm);
                            } else {
                                onEcpmUpdateFailed();
                            }
                            // Pattern type 2 is recorded as video and any other value as image.
                            String type = preloadedAd.getAdPatternType() == 2 ? "video" : "image";
                            HashMap<String, Object> attr = new HashMap<String, Object>();
                            attr.put("placement", mPlacement);
                            attr.put("ad_space", mMediationSpace);
                            attr.put("duration", SystemClock.elapsedRealtime() - startTime);
                            attr.put("type", type);
                            TCPlatform.host.getDataCollector().recordData("/GDT_NATIVE_AD_LOADED", attr);
                            // The material is built with the request's context, which it uses to
                            // resolve its action title.
                            material = new TencentEmbeddedMaterial(context, preloadedAd);
                            onLoadSucceed(material);
                        }
                    }


                    @Override
                    public void onNoAD(AdError adError) {
                        // The eCPM failure is reported first, then the load failure, then the SDK
                        // error code under TENCENT_ERROR_CODE_HDS.
                        onEcpmUpdateFailed();
                        onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                        recordErrorCode("TENCENT_ERROR_CODE_HDS", adError.getErrorCode(), adError.getErrorMsg());
                    }
                    @Override
                    public void onADClicked(NativeMediaADData adData) {
                        material.onClick();
                        TCPlatform.host.trackAdClick(material);
                    }

                    @Override
                    public void onADExposure(NativeMediaADData adData) {
                        material.onSSPShown();
                        // Exposure tracking passes the SDK data object, whereas click tracking
                        // passes only the material.
                        TCPlatform.host.trackAdExpose(adData, material);
                    }

                    @Override
                    public void onADStatusChanged(NativeMediaADData adData) {
                    }

                    @Override
                    public void onADError(NativeMediaADData adData, AdError adError) {
                    }
                    @Override
                    public void onADVideoLoaded(NativeMediaADData adData) {
                        // Hands the loaded video data to the material, which binds it to the
                        // tagged MediaView and plays it.
                        material.playVideo(adData);
                    }

                    // Sorts by eCPM, highest first
                    private static int compareEcpm(NativeMediaADData a, NativeMediaADData b) {
                        return Double.compare(TCPlatform.parseEcpm(b.getECPMLevel()), TCPlatform.parseEcpm(a.getECPMLevel()));
                    }
                });
        // The no-confirm download policy is applied only for NoConfirm; any other value leaves the
        // SDK default.
        if (mAppDownloadConfirmPolicy == AppDownloadConfirmPolicy.NoConfirm ) {
            nativeMediaAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        }
        // Exactly one ad is requested, whatever count was passed in.
        nativeMediaAD.loadAD(1);
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public void onTimeOut() {

    }

    /**
     * Declares no timeout support, matching a maximum timeout of 0 and an empty onTimeOut.
     */
    @Override
    public boolean supportTimeOut() {
        return false;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return false;
    }

    @Override
    public int getSSPId() {
        return ZGAdParserFactory.SSP_TENCENT;
    }
}
