package com.eldedor.android.mediation.sdk;

/**
 * One ad space of the host as the mediation config describes it.
 */
public class AdSpaceConfig {
    public int adSpace;
    public int capacity;
    public int cacheSize;
    public boolean internal;
    public boolean functionLimitEnabled;
    public double ecpmThreshold;
    public int choicePlacement;
}
