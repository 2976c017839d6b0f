/*
 * Reads the exit space id from the account config and asks carrack to show it as a popup. The
 * click, close and fetch outcomes from carrack are passed on to whichever listeners are set on
 * this object at the time each one happens. release() drops all three listeners, so anything
 * carrack reports after that is ignored.
 */
package com.daltedex.business.func.material.exit;

import com.daltedex.LegacyMaterial;
import com.daltedex.MaterialLoader;
import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.CarrackManager;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

/**
 * The popup that an exit activity loads and shows: the exit space of the account config, shown
 * through carrack as soon as it is loaded.
 */
public class ExitPopupMaterial implements LegacyMaterial {
    private OnMaterialClickListener clickListener;
    private OnMaterialCloseListener closeListener;
    private MaterialLoader.MaterialLoadCallback loadCallback;

    @Override
    public void setOnMaterialClickListener(OnMaterialClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setOnMaterialCloseListener(OnMaterialCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void setLoadCallback(MaterialLoader.MaterialLoadCallback callback) {
        this.loadCallback = callback;
    }

    @Override
    public void checkAndShowMaterial() {
        // An account config without an exit entry gives space 0, and that 0 is passed to carrack
        // unchanged.
        int spaceId = bbase.account().getMaterial().getExit() == null ? 0
                : bbase.account().getMaterial().getExit().getDavinciId();
        // These lambdas read the listener fields when carrack calls them, not now. A listener set
        // or cleared after this call is the one that counts.
        bbase.carrack().showMaterialByPopup(spaceId, () -> {
            if (clickListener != null) {
                clickListener.onMaterialClick();
            }
        }, () -> {
            if (closeListener != null) {
                closeListener.onMaterialClose();
            }
        }, new CarrackManager.OnPopupMaterialFetchCallback() {
            @Override
            public void onFailed() {
                // This is null after release(), so a late outcome is dropped.
                if (loadCallback != null) {
                    loadCallback.onFail();
                }
            }

            @Override
            public void onSuccess(IPopupMaterial material) {
                if (loadCallback != null) {
                    loadCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void release() {
        clickListener = null;
        closeListener = null;
        loadCallback = null;
    }
}
