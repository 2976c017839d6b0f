package com.daltedex.ezalter;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The experiment client: which variant of each diversion key this device gets. The variant is one
 * of {@link #VARIANTS} buckets, fixed by the device id and the key.
 */
public class EzalterClient {
    public static final int VARIANTS = 100;
    private static final EzalterClient INSTANCE = new EzalterClient();

    private final Map<String, Integer> diversions = new TreeMap<>();

    public static EzalterClient getInstance() {
        return INSTANCE;
    }

    public synchronized void triggerDiversion(ArrayList<String> keys) {
        String deviceId = String.valueOf(DeviceUtils.getDeviceId(bbase.app()));
        for (String key : keys) {
            diversions.put(key, Math.floorMod((deviceId + key).hashCode(), VARIANTS));
        }
    }

    public synchronized Map<String, Integer> getDiversions() {
        return new TreeMap<>(diversions);
    }
}
