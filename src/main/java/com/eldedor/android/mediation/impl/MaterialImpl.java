package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

import java.util.Map;

/**
 * One ad that a platform filled, as the mediation engine and its callers see it.
 */
public abstract class MaterialImpl implements IMaterial {
    private OnMaterialClickListener clickListener;
    private OnMaterialCloseListener closeListener;
    private Map<String, Object> sspExtras;
    private int materialSpace;
    private int configId;
    private int sspId;
    private String placement;
    private int outerGroupIndex;
    private int innerGroupIndex;
    private String lineItemId;
    private String searchId;

    public abstract int getMaterialType();

    @Override
    public void setOnMaterialClickListener(OnMaterialClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setOnMaterialCloseListener(OnMaterialCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void setSSPExtras(Map<String, Object> extras) {
        this.sspExtras = extras;
    }

    public int getMaterialSpace() {
        return materialSpace;
    }

    public int getConfigId() {
        return configId;
    }

    public int getSSPId() {
        return sspId;
    }

    public String getPlacement() {
        return placement;
    }

    public int getOuterGroupIndex() {
        return outerGroupIndex;
    }

    public int getInnerGroupIndex() {
        return innerGroupIndex;
    }

    public String getLineItemId() {
        return lineItemId;
    }

    public String getSearchId() {
        return searchId;
    }

    public double getEcpm() {
        throw new UnsupportedOperationException("not built yet");
    }

    public double getUpdatedEcpm() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void onSSPShown() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void onClick() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void onClose() {
        throw new UnsupportedOperationException("not built yet");
    }

    @Override
    public void destroy() {
        throw new UnsupportedOperationException("not built yet");
    }
}
