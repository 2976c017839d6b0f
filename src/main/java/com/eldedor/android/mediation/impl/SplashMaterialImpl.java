package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.ISplashMaterial;

/**
 * A splash ad, shown into a container at app start.
 */
public abstract class SplashMaterialImpl extends MaterialImpl implements ISplashMaterial {
}
