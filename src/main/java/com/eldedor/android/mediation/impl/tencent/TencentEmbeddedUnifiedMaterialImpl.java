package com.eldedor.android.mediation.impl.tencent;

import android.content.Context;
import android.view.View;

import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Embedded material around one unified native ad.
 */
class TencentEmbeddedUnifiedMaterialImpl extends EmbeddedMaterialImpl {
    private final NativeUnifiedADData nativeAd;

    TencentEmbeddedUnifiedMaterialImpl(Context context, NativeUnifiedADData nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public int getMaterialType() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getTitle() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getDescription() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getActionTitle() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getIconUrl() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public String getBannerUrl() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean registerView(Context context, View view) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void unRegisterView() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public View wrapMaterialView(View materialView, View actionView, View titleView, View descriptionView,
                                 View iconView, View mediaView) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public int getImageOrientation() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public int getMediaType() {
        throw new UnsupportedOperationException("not built yet");
    }
}
