/*
 * Receives a rewarded material's reward amount and name, and its dismissal.
 */
package com.eldedor.android.mediation.api;

public interface IIncentiveMaterialListener {
    void onRewarded(float rewardAmount, String rewardName);

    void onDismissed();
}
