package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.ISSPMedia;

/**
 * A native ad: texts, images or a video that the host lays out itself.
 */
public abstract class EmbeddedMaterialImpl extends MaterialImpl implements IEmbeddedMaterial {

    public abstract String getIconUrl();

    public abstract String getBannerUrl();

    public abstract boolean registerView(Context context, View view);

    public abstract void unRegisterView();

    public abstract View wrapMaterialView(View materialView, View actionView, View titleView, View descriptionView,
                                          View iconView, View mediaView);

    public abstract int getImageOrientation();

    public abstract int getMediaType();

    public ISSPMedia getMedia(Context context, boolean autoPlay) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public boolean hasIcon() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void loadIcon(ImageView imageView) {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void onShown() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void setHeightWithRatio(float ratio) {
        throw new UnsupportedOperationException("not built yet");
    }
}
