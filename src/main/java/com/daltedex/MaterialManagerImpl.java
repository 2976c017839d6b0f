/*
 * Registers one lazily created MaterialManagerImpl with the bbase registry. Each material is
 * served through that type's own getInstance, so this class stores only the enable flag and the
 * legacy popup material. init only looks up the resume material through bbase.material(), and
 * destroy does nothing.
 */
package com.daltedex;

import com.daltedex.business.bbase;
import com.daltedex.business.func.material.enterskip.EnterSkipMaterial;
import com.daltedex.business.func.material.exit.ExitPopupMaterial;
import com.daltedex.business.func.material.resume.ResumeMaterial;

public class MaterialManagerImpl implements MaterialManager {
    private static final Object LOCK = new Object();
    private static volatile MaterialManagerImpl instance = null;

    /**
     * Because instance is volatile, the double-checked creation publishes a fully built object to
     * other threads. registerMaterial runs on every call, not only the first.
     */
    public static void register() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MaterialManagerImpl();
                }
            }
        }
        bbase.Registry.registerMaterial(instance);
    }

    /**
     * Starts false and changes only through setEnabled; nothing in this class reads it except
     * isEnabled.
     */
    private boolean enabled;
    /**
     * Defaults to an ExitPopupMaterial. setLegacyMaterial can replace it, including with null,
     * which popupMaterial then returns as is.
     */
    private LegacyMaterial legacyMaterial = new ExitPopupMaterial();

    private MaterialManagerImpl() {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void init() {
        bbase.material().resume();
    }

    @Override
    public void destroy() {
    }

    @Override
    @Deprecated
    public LegacyMaterial popupMaterial() {
        return legacyMaterial;
    }

    @Override
    public ResumeMaterial resume() {
        return ResumeMaterial.getInstance();
    }

    @Override
    public com.daltedex.business.func.material.exit.ExitMaterial exitMaterial() {
        return com.daltedex.business.func.material.exit.ExitMaterial.getInstance();
    }

    @Override
    public EnterSkipMaterial getEnterSkipMaterial() {
        return EnterSkipMaterial.getInstance();
    }

    @Override
    public MaterialConfig materialSwitch() {
        return MaterialConfig.getInstance();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    @Deprecated
    public void setLegacyMaterial(LegacyMaterial legacyMaterial) {
        this.legacyMaterial = legacyMaterial;
    }
}
