package com.daltedex.business.func.material.exit;

import android.app.Activity;
import android.content.Intent;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.CarrackManager;
import com.eldedor.android.mediation.api.IPopupMaterial;

/**
 * Shows the cached exit material while the host's activity leaves, once it is in front, and
 * finishes when the material closes or cannot be shown.
 */
public class BBaseExitProgressActivity extends Activity {
    private boolean shown;

    public static void start(Activity from) {
        from.startActivity(new Intent(from, BBaseExitProgressActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shown) {
            return;
        }
        shown = true;
        bbase.carrack().showMaterialByPopup(ExitMaterial.getInstance().getSpaceId(), null, this::finish,
                new CarrackManager.OnPopupMaterialFetchCallback() {
                    @Override
                    public void onFailed() {
                        finish();
                    }

                    @Override
                    public void onSuccess(IPopupMaterial material) {
                    }
                }, true);
    }
}
