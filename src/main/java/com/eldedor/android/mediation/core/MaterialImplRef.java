package com.eldedor.android.mediation.core;

import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.AdSpaceConfig;

/**
 * The cached form of a platform's material.
 */
public class MaterialImplRef extends Material {
    private final AdSpaceConfig adSpaceConfig;
    private final MaterialImpl material;
    private final long refreshIntervalMillis;

    public MaterialImplRef(AdSpaceConfig adSpaceConfig, MaterialImpl material, long refreshIntervalMillis, int configId) {
        this.adSpaceConfig = adSpaceConfig;
        this.material = material;
        this.refreshIntervalMillis = refreshIntervalMillis;
        this.configId = configId;
    }
}
