/*
 * A popup material, shown by showAsPopup with no container or Context.
 */
package com.eldedor.android.mediation.api;

public interface IPopupMaterial extends IMaterial {
    boolean showAsPopup();
}
