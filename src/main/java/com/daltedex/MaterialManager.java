/*
 * Describes the material feature: an enable flag, accessors for the resume, exit and enter-skip
 * materials and the switch config, a replaceable legacy popup material, and init/destroy lifecycle
 * hooks.
 */
package com.daltedex;

import com.daltedex.business.func.material.enterskip.EnterSkipMaterial;
import com.daltedex.business.func.material.resume.ResumeMaterial;

public interface MaterialManager {
    boolean isEnabled();

    @Deprecated
    LegacyMaterial popupMaterial();

    ResumeMaterial resume();

    com.daltedex.business.func.material.exit.ExitMaterial exitMaterial();

    EnterSkipMaterial getEnterSkipMaterial();

    MaterialConfig materialSwitch();

    void setEnabled(boolean enabled);

    @Deprecated
    void setLegacyMaterial(LegacyMaterial legacyMaterial);

    void init();

    void destroy();
}
