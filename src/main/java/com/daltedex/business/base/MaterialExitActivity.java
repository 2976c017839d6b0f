/*
 * Activity base that manages two kinds of material: a popup material loaded on create and an exit
 * material requested on resume and tried on back press. Subclasses opt in through boolean hooks.
 * By default isExitEnabled and needsMaterialListener are false, so the only work left is recording
 * usage on back press. startTime is set at the end of onCreate and used to report how long the
 * activity lived when an exit show is attempted.
 */
package com.daltedex.business.base;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.daltedex.MaterialLoader;
import com.daltedex.business.bbase;
import com.daltedex.business.StringDecoder;
import com.daltedex.business.func.material.exit.BBaseExitProgressActivity;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

import java.util.HashMap;

public abstract class MaterialExitActivity extends BaseActivity {

    /**
     * Set from elapsedRealtime at the end of onCreate; it stays 0 before that, so an earlier call
     * would report time since boot.
     */
    public long startTime = 0;

    @Deprecated
    protected AccountConfig.MaterialBean getExitMaterial() {

        return bbase.account().getMaterial().getExit();

    }

    /**
     * Does nothing unless needsMaterialListener is true; the listeners forward popup events to the
     * four overridable on-hooks.
     */
    public void loadExitMaterial() {

        if (needsMaterialListener()) {

            bbase.material().popupMaterial().setOnMaterialCloseListener(new OnMaterialCloseListener() {
                @Override
                public void onMaterialClose() {
                    onMaterialClosed();
                }
            });

            bbase.material().popupMaterial().setOnMaterialClickListener(new OnMaterialClickListener() {
                @Override
                public void onMaterialClick() {
                    onMaterialClicked();
                }
            });

            bbase.material().popupMaterial().setLoadCallback(new MaterialLoader.MaterialLoadCallback() {
                @Override
                public void onFail() {

                    MaterialExitActivity.this.onMaterialLoadFailed();

                }

                @Override
                public void onSuccess() {

                    MaterialExitActivity.this.onMaterialLoaded();
                }
            });

            // Listeners and callback are set before checkAndShowMaterial so that events fired
            // during the call reach this activity.
            bbase.material().popupMaterial().checkAndShowMaterial();
        }

    }

    public boolean tryShowExitMaterial() {

        // Milliseconds since onCreate; for example, created at 10000 and back pressed at 25000
        // gives 15000.
        long elapsed = SystemClock.elapsedRealtime() - startTime;

        HashMap<String, Object> info = new HashMap<>();

        info.put(StringDecoder.decode(""), elapsed);

        bbase.material().exitMaterial().recordShowInfo(info);

        boolean isCache = bbase.material().exitMaterial().isCacheMaterial();

        String showStatus = bbase.material().exitMaterial().getShowStatus();

        // Shows only when material is cached and the show status equals the expected decoded
        // value; otherwise onSkipped is reported.
        boolean success = isCache
                && StringDecoder.decode("").equals(showStatus);

        if (success) {

            BBaseExitProgressActivity.start(this);

        } else {

            bbase.material().exitMaterial().onSkipped();
        }

        return success;

    }

    public void onMaterialClicked() {

    }

    public void onMaterialClosed() {

    }

    public void onMaterialLoadFailed() {

    }

    public void onMaterialLoaded() {

    }

    @Override
    public void onBackPressed() {

        bbase.usage().record(StringDecoder.decode(""));

        if (isExitEnabled() && shouldShowOnBack()) {

            tryShowExitMaterial();

        }

        // Called whether or not material was shown, so the normal back behavior always follows.
        super.onBackPressed();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Popup loading is skipped when the switch is both enabled and active.
        boolean canShow = bbase.material().materialSwitch().isEnabled() && bbase.material().materialSwitch().isActive();

        if (shouldLoadOnCreate() && !canShow) {

            loadExitMaterial();

        }

        if (isExitEnabled()) {

            // The config is set in onCreate, before onResume requests exit material with it.
            bbase.material().exitMaterial().setMaterialConfig(getExitMaterial());

        }

        startTime = SystemClock.elapsedRealtime();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (needsMaterialListener()) {

            // The listeners are anonymous inner classes holding this activity, so they are cleared
            // before release to drop those references.
            bbase.material().popupMaterial().setLoadCallback(null);

            bbase.material().popupMaterial().setOnMaterialClickListener(null);

            bbase.material().popupMaterial().setOnMaterialCloseListener(null);

            bbase.material().popupMaterial().release();

        }

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Requests only when nothing is cached, so later resumes do not request again once
        // material is cached.
        if (isExitEnabled() && !bbase.material().exitMaterial().isCacheMaterial()) {

            bbase.material().exitMaterial().requestMaterial(getExitDelayMillis());

        }

    }

    /**
     * Delay in milliseconds passed to requestMaterial.
     */
    protected int getExitDelayMillis() {

        return 3000;

    }

    public boolean shouldLoadOnCreate() {

        return true;

    }

    public boolean shouldShowOnBack() {

        return true;

    }

    public boolean needsMaterialListener() {

        return false;
    }

    protected boolean isExitEnabled() {

        return false;
    }
}
