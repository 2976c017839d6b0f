/*
 * Media of an embedded material; EmbeddedMaterialImpl's version loads a banner image and clears it
 * on recycle.
 */
package com.eldedor.android.mediation.api;

import android.view.View;

public interface ISSPMedia {
    void loadMedia();

    View getMediaView();

    boolean supportCut();

    void recycle();
}
