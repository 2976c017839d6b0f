package com.eldedor.android.mediation.impl;

import android.view.View;

import com.eldedor.android.mediation.api.IStripMaterial;

/**
 * A banner ad, shown inside a container of the host.
 */
public abstract class StripMaterialImpl extends MaterialImpl implements IStripMaterial {

    public abstract View getAdView();

    public abstract void pause();

    public abstract void resume();
}
