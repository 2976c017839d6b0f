package com.daltedex.business.func.carrack;

import android.view.View;

import com.eldedor.android.mediation.api.ICustomMaterialView;

/**
 * A custom material view made from a layout resource.
 */
public class LayoutTemplate implements ICustomMaterialView {
    private final int layoutId;

    public LayoutTemplate(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public View getBannerView() {
        throw new UnsupportedOperationException("not built yet");
    }
}
