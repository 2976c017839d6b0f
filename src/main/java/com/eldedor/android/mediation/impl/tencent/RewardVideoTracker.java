/*
 * Keeps static state that links the reward video currently showing to a count of activities
 * reported through increaseActivityCount and onActivityClosed. TencentRewardVideoMaterialImpl.show
 * registers itself with setCurrentMaterial, and its destroy unregisters it with
 * clearCurrentMaterial. onActivityClosed finishes that material only when a PortraitADActivity
 * closes.
 */
package com.eldedor.android.mediation.impl.tencent;

import android.app.Activity;

import com.qq.e.ads.PortraitADActivity;

public class RewardVideoTracker {

    private static int activityCount;
    private static TencentRewardVideoMaterialImpl currentMaterial;

    public static void increaseActivityCount() {
        activityCount++;
    }

    static void setCurrentMaterial(TencentRewardVideoMaterialImpl material) {
        currentMaterial = material;
    }

    // when the SDK's reward video activity goes away, treat the video as rewarded and closed
    public static void onActivityClosed(Activity a) {
        // The count drops before any early return, so every close is counted, including closes of
        // unrelated activities.
        activityCount--;
        if (currentMaterial == null) {
            return;
        }

        if (!PortraitADActivity.class.equals(a.getClass())) {
            return;
        }

        if (activityCount > 0) {
            currentMaterial.rewardOnce();
            currentMaterial.onClose();
            currentMaterial = null;
        }
    }

    static void clearCurrentMaterial(TencentRewardVideoMaterialImpl material) {
        // The identity check means destroying an older material cannot drop a newer one that is
        // now current.
        if (currentMaterial == material) {
            currentMaterial = null;
        }
    }
}
