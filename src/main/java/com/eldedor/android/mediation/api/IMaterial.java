/*
 * Listeners, extras and teardown shared by every material kind; MaterialImpl keeps them and clears
 * the listeners in destroy.
 */
package com.eldedor.android.mediation.api;

import java.util.Map;

public interface IMaterial {
    void setOnMaterialClickListener(OnMaterialClickListener listener);

    void setOnMaterialCloseListener(OnMaterialCloseListener listener);

    void setSSPExtras(Map<String, Object> extras);

    void destroy();
}
