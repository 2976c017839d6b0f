package com.eldedor.android.mediation.core;

import com.daltedex.AdInfo;
import com.eldedor.android.mediation.api.MaterialRequestType;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;

import java.util.Map;

/**
 * A filled ad as the loader keeps it in its cache queue, with what the load knew about it.
 */
public abstract class Material {
    public int configId;
    public double ecpm;
    public long loadTime;
    public String placement;
    public IMaterialLoaderType loaderType;
    public String extraTag;
    public MaterialRequestType requestType;
    public Map<String, Object> requestExtras;
    public Map<String, Object> sspExtras;
    private String searchId;
    private AdInfo loadRecord;
    private String mergedLineItemIds;

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setLoadRecord(AdInfo loadRecord) {
        this.loadRecord = loadRecord;
    }

    public void setMergedLineItemIds(String mergedLineItemIds) {
        this.mergedLineItemIds = mergedLineItemIds;
    }

    public String getSearchId() {
        return searchId;
    }

    public AdInfo getLoadRecord() {
        return loadRecord;
    }

    public String getMergedLineItemIds() {
        return mergedLineItemIds;
    }

    public abstract boolean isExpired();

    /**
     * When the fill that brought this material arrived.
     */
    public abstract long getRequestTime();

    /**
     * When this material entered the cache.
     */
    public abstract long getMaterialTime();

    /**
     * What a caller may see of this material before taking it.
     */
    public abstract Map<String, Object> getOpenData();

    public abstract void destroy();
}
