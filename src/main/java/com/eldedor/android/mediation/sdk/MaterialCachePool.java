package com.eldedor.android.mediation.sdk;

import com.eldedor.android.mediation.core.Material;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The cache queues of all loaders, keyed by ad space, placement and line item.
 */
public class MaterialCachePool {
    private static final MaterialCachePool INSTANCE = new MaterialCachePool();

    private final Map<String, ConcurrentLinkedQueue<Material>> queues = new ConcurrentHashMap<>();

    public static MaterialCachePool getInstance() {
        return INSTANCE;
    }

    public ConcurrentLinkedQueue<Material> getQueue(int adSpace, String placement, String lineItemId) {
        String key = adSpace + "|" + placement + "|" + (lineItemId == null ? "" : lineItemId);
        return queues.computeIfAbsent(key, k -> new ConcurrentLinkedQueue<>());
    }

    /**
     * Queues the material; when the queue then holds more than cacheSize (if positive), the
     * oldest are destroyed and dropped.
     */
    public void add(int adSpace, String placement, String lineItemId, Material material, int cacheSize) {
        ConcurrentLinkedQueue<Material> queue = getQueue(adSpace, placement, lineItemId);
        queue.add(material);
        while (cacheSize > 0 && queue.size() > cacheSize) {
            Material oldest = queue.poll();
            if (oldest != null) {
                oldest.destroy();
            }
        }
    }
}
