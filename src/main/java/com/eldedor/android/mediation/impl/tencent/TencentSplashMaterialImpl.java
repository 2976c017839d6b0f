/*
 * Holds a fetched SplashAD and the listener passed to showSplash. It turns the loader's SDK
 * callbacks into base-class events and listener calls. handleExpose, handleClick and handleSkip
 * each cope with a missing listener, which is the case until showSplash runs. Clicks also go to
 * the API from Repository, with ad data parsed from the SDK object.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.IZGApi;
import com.eldedor.android.mediation.api.Repository;
import com.eldedor.android.mediation.impl.SplashMaterialImpl;
import com.qq.e.ads.splash.SplashAD;

public class TencentSplashMaterialImpl extends SplashMaterialImpl {

    private SplashAD splashAD;
    private ISplashListener splashListener;

    public TencentSplashMaterialImpl(SplashAD ad) {
        splashAD = ad;
    }

    @Override
    public int getMaterialType() {
        return 54;
    }


    protected void handleSkip() {
        if (splashListener != null) {
            splashListener.onSkipOrFinish();
        }
    }

    protected void handleClick() {
        // Base click handling runs first, then the listener. API tracking comes last and is
        // skipped when no API is available.
        onClick();
        if (splashListener != null) {
            splashListener.onClick();
        }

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
                TencentAdmUtils.parseAdmExt(splashAD),
                null,
                true,
                getUpdatedEcpm());
    }

    protected void handleExpose() {
        onSSPShown();
        if (splashListener != null) {
            splashListener.onPresent();
        }
    }

    @Override
    public void showSplash(@NonNull Activity activity, @NonNull ViewGroup container, @Nullable ISplashListener listener) {
        // Nothing happens without an ad, and the listener is stored only when an ad exists.
        if (splashAD != null) {
            splashListener = listener;
            splashAD.showAd(container);
        }
    }

    @Override
    public void destroy() {
    }
}
