package com.daltedex.business.func.material.exit;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.Map;

/**
 * The material shown when the user leaves the host's exit activity: the popup of the exit space
 * that the account config names, requested ahead and shown from the cache.
 */
public class ExitMaterial {
    public static final String STATUS_NO_CONFIG = "no_config";
    public static final String STATUS_NO_CACHE = "no_cache";
    public static final String EVENT_SHOW_INFO = "exit_material_show_info";
    public static final String EVENT_SKIPPED = "exit_material_skipped";

    private static final ExitMaterial INSTANCE = new ExitMaterial();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AccountConfig.MaterialBean bean;

    public static ExitMaterial getInstance() {
        return INSTANCE;
    }

    public void setMaterialConfig(AccountConfig.MaterialBean bean) {
        this.bean = bean;
    }

    /**
     * The exit space, 0 when the account config names none.
     */
    public int getSpaceId() {
        return AccountConfig.isMaterialCanUse(bean) ? bean.getDavinciId() : 0;
    }

    /**
     * Asks for the exit material after the delay, so that the activity's own start goes first.
     */
    public void requestMaterial(long delayMillis) {
        final int spaceId = getSpaceId();
        if (spaceId == 0) {
            return;
        }
        handler.postDelayed(() -> bbase.carrack().requestMaterialBySourceName(spaceId), delayMillis);
    }

    public boolean isCacheMaterial() {
        int spaceId = getSpaceId();
        return spaceId != 0 && bbase.carrack().hasCache(spaceId);
    }

    /**
     * "" when the exit material can be shown, else why not.
     */
    public String getShowStatus() {
        if (getSpaceId() == 0) {
            return STATUS_NO_CONFIG;
        }
        return isCacheMaterial() ? "" : STATUS_NO_CACHE;
    }

    public void recordShowInfo(Map<String, Object> info) {
        Map<String, Object> values = new HashMap<>(info);
        values.put("space_id", getSpaceId());
        values.put("status", getShowStatus());
        bbase.usage().record(EVENT_SHOW_INFO, values);
    }

    public void onSkipped() {
        Map<String, Object> values = new HashMap<>();
        values.put("space_id", getSpaceId());
        values.put("status", getShowStatus());
        bbase.usage().record(EVENT_SKIPPED, values);
    }
}
