/*
 * Delegates every view lookup to the wrapped custom material view. When that view also implements
 * AspectRatioProvider, it builds a register-extra map holding the view's aspect ratio under the
 * aspect_ratio key. hasRegisterExtra decides whether getRegisterExtra returns null and guards the
 * cast made there.
 */
package com.daltedex.business.func.carrack;

import android.view.View;

import com.eldedor.android.mediation.api.ICustomMaterialView;

import java.util.HashMap;
import java.util.Map;

/**
 * The views of a custom material view that a material is bound into. A view that asks for an
 * aspect ratio hands it on when the material is registered.
 */
public class MaterialViewHolder implements ICustomMaterialView {
    public static final String EXTRA_ASPECT_RATIO = "aspect_ratio";

    private final ICustomMaterialView customView;

    public MaterialViewHolder(ICustomMaterialView customView) {
        this.customView = customView;
    }

    @Override
    public View getRootView() {
        return customView.getRootView();
    }

    @Override
    public View getBannerView() {
        return customView.getBannerView();
    }

    @Override
    public View getTitleView() {
        return customView.getTitleView();
    }

    @Override
    public View getIconView() {
        return customView.getIconView();
    }

    @Override
    public View getDescriptionView() {
        return customView.getDescriptionView();
    }

    @Override
    public View getCTAView() {
        return customView.getCTAView();
    }

    public boolean hasRegisterExtra() {
        return customView instanceof AspectRatioProvider;
    }

    public Map<String, Object> getRegisterExtra() {
        if (!hasRegisterExtra()) {
            return null;
        }
        // A view whose aspectRatio returns 1.5f yields {aspect_ratio=1.5}, in a new map built on
        // each call.
        Map<String, Object> extra = new HashMap<>();
        extra.put(EXTRA_ASPECT_RATIO, ((AspectRatioProvider) customView).aspectRatio());
        return extra;
    }
}
