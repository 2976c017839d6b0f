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

    public boolean isExpired() {
        throw new UnsupportedOperationException("not built yet");
    }

    public long getRequestTime() {
        throw new UnsupportedOperationException("not built yet");
    }

    public long getMaterialTime() {
        throw new UnsupportedOperationException("not built yet");
    }

    public Map<String, Object> getOpenData() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void destroy() {
        throw new UnsupportedOperationException("not built yet");
    }
}
