package com.daltedex.business.func.carrack;

import android.view.View;

import com.eldedor.android.mediation.api.ICustomMaterialView;

import java.util.Map;

/**
 * The views of a custom material view that a material is bound into.
 */
public class MaterialViewHolder implements ICustomMaterialView {
    private final ICustomMaterialView customView;

    public MaterialViewHolder(ICustomMaterialView customView) {
        this.customView = customView;
    }

    @Override
    public View getBannerView() {
        throw new UnsupportedOperationException("not built yet");
    }

    public View getTitleView() {
        throw new UnsupportedOperationException("not built yet");
    }

    public View getIconView() {
        throw new UnsupportedOperationException("not built yet");
    }

    public View getDescriptionView() {
        throw new UnsupportedOperationException("not built yet");
    }

    public View getCTAView() {
        throw new UnsupportedOperationException("not built yet");
    }

    public boolean hasRegisterExtra() {
        throw new UnsupportedOperationException("not built yet");
    }

    public Map<String, Object> getRegisterExtra() {
        throw new UnsupportedOperationException("not built yet");
    }
}
