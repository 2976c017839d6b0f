/*
 * Fetches a SplashAD without showing it and wraps it as a TencentSplashMaterialImpl once it loads;
 * showing happens later through the material. The ad is built with a host Activity, so the load
 * fails at once without one. Callbacks run on the main looper. The listener forwards dismiss,
 * present and click events to the material, which passes them on to the splash listener given at
 * show time.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.zg.monitor.ZGAdParserFactory;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class TencentSplashLoadImpl extends LoadImpl {

    private String appId;
    private SplashAD splashAD;

    public TencentSplashLoadImpl(String appId, int ssp, String placementId, IMaterialLoaderType loadType) {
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
    public Looper getLooper() {
        return Looper.getMainLooper();
    }

    @Override
    public void requestMediation(final Context context, int count) {
        Activity activity = TCPlatform.host.getActivityContext();
        if (activity == null) {
            onLoadFailed("No activity is available");
            return;
        }

        splashAD = new SplashAD(activity, appId, mPlacement, new SplashADListener() {
            // Null until onADLoaded. Dismiss, present and click use it without a check.
            private TencentSplashMaterialImpl splashMaterial = null;
            @Override
            public void onADDismissed() {
                splashMaterial.handleSkip();
            }

            @Override
            public void onNoAD(AdError adError) {
                // Unlike the other loaders, this one reports no eCPM update, either on failure or
                // on load.
                onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                recordErrorCode("TENCENT_ERROR_CODE_HDS", adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                splashMaterial.handleExpose();
                // Exposure is taken from onADPresent; onADExposure is left empty.
                TCPlatform.host.trackAdExpose(splashAD, splashMaterial);
            }

            @Override
            public void onADClicked() {
                splashMaterial.handleClick();
                TCPlatform.host.trackAdClick(splashMaterial);
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long l) {
                splashMaterial = new TencentSplashMaterialImpl(
                        splashAD
                );
                onLoadSucceed(splashMaterial);
            }
        });
        // fetchAdOnly loads without displaying; the material's showSplash later puts the ad on
        // screen through SplashAD.showAd.
        splashAD.fetchAdOnly();
    }
}
