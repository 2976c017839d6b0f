package com.eldedor.android.mediation.api;

import android.view.View;

/**
 * A host layout that an embedded material is bound into: its root and the views that show the
 * material's parts; a part the layout lacks is null.
 */
public interface ICustomMaterialView {
    View getRootView();

    View getBannerView();

    default View getTitleView() {
        return null;
    }

    default View getIconView() {
        return null;
    }

    default View getDescriptionView() {
        return null;
    }

    default View getCTAView() {
        return null;
    }
}
