package com.daltedex;

import com.eldedor.android.mediation.api.MaterialViewElement;

import java.util.List;

/**
 * Which views of an ad space's material take clicks, to apply once the mediation is set.
 */
public class ClickableViewConfig {
    public int sourceId;
    public String name;
    public List<MaterialViewElement> viewId;
    public boolean viewType;
}
