package com.daltedex.business.func.carrack;

import com.eldedor.android.mediation.api.OnMaterialCloseListener;

/**
 * Stands between a material and the caller's close listener, which may be null.
 */
public class CloseListenerWrapper implements OnMaterialCloseListener {
    private final OnMaterialCloseListener listener;

    public CloseListenerWrapper(OnMaterialCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMaterialClose() {
        if (listener != null) {
            listener.onMaterialClose();
        }
    }
}
