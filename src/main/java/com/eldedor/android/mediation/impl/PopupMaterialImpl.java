package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IPopupMaterial;

/**
 * An interstitial ad, shown over the current activity.
 */
public abstract class PopupMaterialImpl extends MaterialImpl implements IPopupMaterial {
}
