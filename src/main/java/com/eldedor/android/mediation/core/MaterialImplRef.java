/*
 * Wraps a platform MaterialImpl for the loader's cache, together with the space config, a refresh
 * interval and a request time fixed when the wrapper is built. Expiry and the material time are
 * worked out from those values and the loadTime field. Open data is read from the wrapper's fields
 * and the wrapped material, and destroy is passed on to the wrapped material. setLoadRecord stores
 * the record on both the wrapper and the wrapped material.
 */
package com.eldedor.android.mediation.core;

import com.daltedex.AdInfo;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.AdSpaceConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The cached form of a platform's material. It expires once it has been cached for longer than
 * the refresh interval; an interval of 0 never expires it.
 */
public class MaterialImplRef extends Material {
    private final AdSpaceConfig adSpaceConfig;
    private final MaterialImpl material;
    private final long refreshIntervalMillis;
    /**
     * Set once, when the wrapper is built; later changes to its fields do not move it.
     */
    private final long requestTime = System.currentTimeMillis();

    public MaterialImplRef(AdSpaceConfig adSpaceConfig, MaterialImpl material, long refreshIntervalMillis, int configId) {
        this.adSpaceConfig = adSpaceConfig;
        this.material = material;
        this.refreshIntervalMillis = refreshIntervalMillis;
        this.configId = configId;
    }

    /**
     * The platform material keeps the load record too, for the record of its show.
     */
    @Override
    public void setLoadRecord(AdInfo loadRecord) {
        super.setLoadRecord(loadRecord);
        material.attachLoadRecord(loadRecord);
    }

    public MaterialImpl getMaterial() {
        return material;
    }

    @Override
    public boolean isExpired() {
        // Age is counted from getMaterialTime, and the test is >=: with an interval of 60000, a
        // material time exactly 60000 ms ago is already expired.
        return refreshIntervalMillis > 0 && System.currentTimeMillis() - getMaterialTime() >= refreshIntervalMillis;
    }

    @Override
    public long getRequestTime() {
        return requestTime;
    }

    @Override
    public long getMaterialTime() {
        // loadTime is a public field; until it is set to a positive value, the construction time
        // is used.
        return loadTime > 0 ? loadTime : requestTime;
    }

    @Override
    public Map<String, Object> getOpenData() {
        // A new map on each call, so a caller can change it without affecting this material;
        // ad_type is left out when loaderType is null.
        Map<String, Object> data = new HashMap<>();
        data.put("ad_space", adSpaceConfig.adSpace);
        data.put("placement", placement);
        data.put("ecpm", ecpm);
        data.put("config_id", configId);
        data.put("material_type", material.getMaterialType());
        data.put("search_id", getSearchId());
        if (loaderType != null) {
            data.put("ad_type", loaderType.getName());
        }
        return data;
    }

    @Override
    public void destroy() {
        material.destroy();
    }
}
