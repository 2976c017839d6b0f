package com.daltedex;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.bbase;

/**
 * Whether the materials are switched on and active: switched on by the host, active when the
 * account config names a usable exit material.
 */
public class MaterialConfig {
    private static final MaterialConfig INSTANCE = new MaterialConfig();

    public static MaterialConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return bbase.material().isEnabled();
    }

    public boolean isActive() {
        AccountConfig.Material material = bbase.account().getMaterial();
        return material != null && AccountConfig.isMaterialCanUse(material.getExit());
    }
}
