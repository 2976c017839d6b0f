package com.eldedor.android.mediation.api;

import android.view.View;

/**
 * A host layout that an embedded material is bound into.
 */
public interface ICustomMaterialView {
    View getBannerView();
}
