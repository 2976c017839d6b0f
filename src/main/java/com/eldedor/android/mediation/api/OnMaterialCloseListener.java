/*
 * MaterialImpl.onClose calls it after marking the close on the show record, when one exists.
 */
package com.eldedor.android.mediation.api;

public interface OnMaterialCloseListener {
    void onMaterialClose();
}
