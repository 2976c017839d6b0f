/*
 * MaterialImpl.onClick calls it after the click has been recorded and reported.
 */
package com.eldedor.android.mediation.api;

public interface OnMaterialClickListener {
    void onMaterialClick();
}
