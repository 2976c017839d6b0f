package com.daltedex.business.func.carrack;

import com.eldedor.android.mediation.api.OnMaterialClickListener;

/**
 * Stands between a material and the caller's click listener, which may be null.
 */
public class ClickListenerWrapper implements OnMaterialClickListener {
    private final OnMaterialClickListener listener;

    public ClickListenerWrapper(OnMaterialClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMaterialClick() {
        if (listener != null) {
            listener.onMaterialClick();
        }
    }
}
