package com.daltedex;

import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

/**
 * The popup material that an exit activity loads and shows.
 */
public interface LegacyMaterial {
    void setOnMaterialClickListener(OnMaterialClickListener listener);

    void setOnMaterialCloseListener(OnMaterialCloseListener listener);

    void setLoadCallback(MaterialLoader.MaterialLoadCallback callback);

    void checkAndShowMaterial();

    void release();
}
