/*
 * Loads ad materials for one ad space through the inherited MaterialLoader flow and changes only a
 * few points. Capacity is copied once from the space config, and the main-thread looper is
 * returned to the base class. Each loaded implementation is wrapped as a MaterialImplRef that
 * carries the space config, refresh interval and config id. The fill limit counts cached materials
 * that have not expired, and the request and load callbacks only delegate.
 */
package com.daltedex;

import android.content.Context;
import android.os.Looper;

import com.eldedor.android.mediation.core.MaterialImplRef;
import com.eldedor.android.mediation.core.Material;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.sdk.AdSpaceConfig;

import java.util.Iterator;

public final class MetisMaterialLoader extends MaterialLoader {

    private int capacity;

    public MetisMaterialLoader(AdSpaceConfig space, LoadImpl impl, String placementId, int configId, String lineItemId) {
        super(space, impl, placementId, configId, lineItemId);
        // Read once here, so later changes to the config's capacity are not seen.
        this.capacity = space.capacity;
    }

    @Override
    public void doRequest(Context context, int flag, boolean forceReload) {
        super.doRequest(context, flag, forceReload);
    }

    /**
     * Counts non-expired cached materials. For example, 3 unexpired out of 5 returns 3.
     */
    @Override
    public int getFillLimit() {
        int count = 0;

        // Expired entries are skipped but left in the cache; an empty cache gives 0.
        Iterator<Material> it = this.cachedMaterials.iterator();
        while (it.hasNext()) {
            Material ref = it.next();

            if (!ref.isExpired()) {
                count++;
            }
        }

        return count;
    }

    @Override
    Looper getLooper() {
        return Looper.getMainLooper();
    }

    @Override
    public void onLoadFailed(int adSpaceId, String error) {
        super.onLoadFailed(adSpaceId, error);
    }

    @Override
    public void onLoadSucceed(MaterialImpl impl) {
        super.onLoadSucceed(impl);
    }

    @Override
    public int getCapacity() {
        return this.capacity;
    }

    @Override
    Material createMaterial(MaterialImpl impl) {
        return new MaterialImplRef(this.adSpaceConfig, impl, this.refreshIntervalMillis, this.configId);
    }
}
