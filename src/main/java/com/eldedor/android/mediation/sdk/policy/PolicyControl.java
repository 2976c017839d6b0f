package com.eldedor.android.mediation.sdk.policy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.sdk.function.limit.FunctionLimit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts requests, fills, impressions and clicks over time and checks them against the limits.
 * The times of each kind of record are kept per ad space, loader and placement in shared
 * preferences, so they last across restarts; the latest {@link #MAX_RECORDS} of each are kept.
 */
public class PolicyControl {
    public static final int MAX_RECORDS = 200;
    private static final String PREFS_NAME = "mediation_policy";

    private final SharedPreferences prefs;

    public PolicyControl(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String key(PolicyType type, int adSpace, String loaderName, String placement) {
        return type.name() + "|" + adSpace + "|" + loaderName + "|" + placement;
    }

    private List<Long> times(String key) {
        List<Long> times = new ArrayList<>();
        String stored = prefs.getString(key, "");
        if (!TextUtils.isEmpty(stored)) {
            for (String time : stored.split(",")) {
                times.add(Long.parseLong(time));
            }
        }
        return times;
    }

    public synchronized void record(PolicyType type, String platformName, String loaderName, int adSpace, String placement) {
        String key = key(type, adSpace, loaderName, placement);
        List<Long> times = times(key);
        times.add(System.currentTimeMillis());
        while (times.size() > MAX_RECORDS) {
            times.remove(0);
        }
        prefs.edit().putString(key, TextUtils.join(",", times)).apply();
    }

    public synchronized void clear(PolicyType type, int adSpace, String loaderName, String placement) {
        prefs.edit().remove(key(type, adSpace, loaderName, placement)).apply();
    }

    public synchronized int getCount(PolicyType type, int adSpace, String loaderName, String placement, long durationMillis) {
        return countSince(times(key(type, adSpace, loaderName, placement)), durationMillis);
    }

    /**
     * The time of the latest record, 0 when there is none.
     */
    public synchronized long getLastTime(PolicyType type, int adSpace, String loaderName, String placement) {
        List<Long> times = times(key(type, adSpace, loaderName, placement));
        return times.isEmpty() ? 0 : times.get(times.size() - 1);
    }

    /**
     * A function limit counts the records of the whole ad space, whatever loader made them.
     */
    public synchronized int getFuncCount(PolicyType type, int adSpace, FunctionLimit limit, long durationMillis) {
        int count = 0;
        for (List<Long> times : spaceTimes(type, adSpace)) {
            count += countSince(times, durationMillis);
        }
        return count;
    }

    public synchronized long getFuncLastTime(PolicyType type, int adSpace, FunctionLimit limit) {
        long last = 0;
        for (List<Long> times : spaceTimes(type, adSpace)) {
            if (!times.isEmpty()) {
                last = Math.max(last, times.get(times.size() - 1));
            }
        }
        return last;
    }

    /**
     * A request goes out only while the manager allows requests for the ad space.
     */
    public boolean checkRequest(String platformName, int adSpace, String loaderName, String placement,
                                HashMap<String, Object> params, boolean fillingQueue) {
        boolean allowed = MediationManager.getInstance().allowRequestMaterial(adSpace);
        params.put("space_request_allowed", allowed);
        return allowed;
    }

    /**
     * A material is handed out only while the manager allows the ad space's inventory.
     */
    public boolean checkImpression(String platformName, int adSpace, String loaderName, String placement,
                                   HashMap<String, Object> params, boolean fillingQueue) {
        boolean allowed = MediationManager.getInstance().allowInventory(adSpace);
        params.put("space_inventory_allowed", allowed);
        return allowed;
    }

    private List<List<Long>> spaceTimes(PolicyType type, int adSpace) {
        String prefix = type.name() + "|" + adSpace + "|";
        List<List<Long>> all = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                all.add(times(entry.getKey()));
            }
        }
        return all;
    }

    private static int countSince(List<Long> times, long durationMillis) {
        long since = System.currentTimeMillis() - durationMillis;
        int count = 0;
        for (long time : times) {
            if (time >= since) {
                count++;
            }
        }
        return count;
    }
}
