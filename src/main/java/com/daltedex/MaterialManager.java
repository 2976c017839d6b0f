package com.daltedex;

import com.daltedex.business.func.material.enterskip.EnterSkipMaterial;
import com.daltedex.business.func.material.resume.ResumeMaterial;

public interface MaterialManager {
    boolean isEnabled();

    @Deprecated
    LegacyMaterial getLegacyMaterial();

    ResumeMaterial resume();

    com.daltedex.business.func.material.exit.ExitMaterial getExitMaterial();

    EnterSkipMaterial getEnterSkipMaterial();

    MaterialConfig getMaterialConfig();

    void setEnabled(boolean enabled);

    @Deprecated
    void setLegacyMaterial(LegacyMaterial legacyMaterial);

    void init();

    void destroy();
}
