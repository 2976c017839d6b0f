package com.daltedex.business.func.material.exit;

import com.daltedex.business.base.AccountConfig;

import java.util.Map;

/**
 * The material shown when the user leaves the host's exit activity.
 */
public class ExitMaterial {
    private static final ExitMaterial INSTANCE = new ExitMaterial();

    public static ExitMaterial getInstance() {
        return INSTANCE;
    }

    public void setMaterialConfig(AccountConfig.MaterialBean bean) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void requestMaterial(long delayMillis) {
        throw new UnsupportedOperationException("not built yet");
    }

    public boolean isCacheMaterial() {
        throw new UnsupportedOperationException("not built yet");
    }

    public String getShowStatus() {
        throw new UnsupportedOperationException("not built yet");
    }

    public void recordShowInfo(Map<String, Object> info) {
        throw new UnsupportedOperationException("not built yet");
    }

    public void onSkipped() {
        throw new UnsupportedOperationException("not built yet");
    }
}
