/*
 * A view for an embedded material: give it the material and styling, then add getView() to a
 * layout.
 */
package com.eldedor.android.mediation.api;

import android.view.View;

public interface IMaterialMediaView {
    void setMediaStyle(int style);

    void setEmbeddedMaterial(IEmbeddedMaterial material);

    void setFitType(int fitType);

    View getView();
}
