package com.eldedor.android.mediation.impl;

/**
 * A loader type named by its platform, its name and the kind of material it loads (1 embedded,
 * 2 popup, 3 strip, 4 incentive, 6 splash).
 */
public abstract class BaseMaterialLoaderType implements IMaterialLoaderType {
    private final IPlatform platform;
    private final String name;
    private final int materialKind;

    public BaseMaterialLoaderType(IPlatform platform, String name, int materialKind) {
        this.platform = platform;
        this.name = name;
        this.materialKind = materialKind;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public IPlatform getPlatform() {
        return platform;
    }

    public int getMaterialKind() {
        return materialKind;
    }

    /**
     * One loader serves all floors of a type unless a platform says otherwise.
     */
    @Override
    public boolean supportMultiFloor() {
        return false;
    }
}
