package com.eldedor.android.mediation.sdk;

import com.eldedor.android.mediation.core.Material;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The cache queues of all loaders, keyed by ad space, placement and line item.
 */
public class MaterialCachePool {
    private static final MaterialCachePool INSTANCE = new MaterialCachePool();

    public static MaterialCachePool getInstance() {
        return INSTANCE;
    }

    public ConcurrentLinkedQueue<Material> getQueue(int adSpace, String placement, String lineItemId) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void add(int adSpace, String placement, String lineItemId, Material material, int cacheSize) {
        throw new UnsupportedOperationException("not built yet");
    }
}
