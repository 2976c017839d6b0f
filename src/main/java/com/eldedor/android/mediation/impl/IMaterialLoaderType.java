package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.StripSize;

/**
 * One kind of ad of one platform, e.g. its interstitial; it makes the loads for a placement.
 */
public interface IMaterialLoaderType {
    String getName();

    boolean supportMultiFloor();

    IPlatform getPlatform();

    LoadImpl createLoadImpl(int mediationSpace, String placement, StripSize stripSize);
}
