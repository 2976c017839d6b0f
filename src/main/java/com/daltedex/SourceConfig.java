package com.daltedex;

import com.eldedor.android.mediation.api.StripSize;

/**
 * An ad space to create once the mediation is set: its kind (1 embedded, 2 popup, 3 strip,
 * 4 incentive, 6 splash), load count and size.
 */
public class SourceConfig {
    public int sourceId;
    public int sourceType;
    public int slot;
    public StripSize stripSize;
    public boolean internalSpace;
}
