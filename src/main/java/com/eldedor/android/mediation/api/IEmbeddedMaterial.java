/*
 * An IMaterial that also gives its type, texts and icon for a layout, plus calls for when it is
 * shown and to set its height by a ratio.
 */
package com.eldedor.android.mediation.api;

import android.widget.ImageView;

public interface IEmbeddedMaterial extends IMaterial {
    int getMaterialType();

    String getTitle();

    String getDescription();

    String getActionTitle();

    boolean hasIcon();

    void loadIcon(ImageView imageView);

    void onShown();

    void setHeightWithRatio(float ratio);
}
