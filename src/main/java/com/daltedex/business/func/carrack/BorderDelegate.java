package com.daltedex.business.func.carrack;

import android.view.View;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;

/**
 * Decorates the views that show an embedded material.
 */
public class BorderDelegate {

    public void decorate(View view, IEmbeddedMaterial material) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void decorateBanner(View bannerView, IEmbeddedMaterial material) {
        throw new UnsupportedOperationException("not built yet");
    }
}
