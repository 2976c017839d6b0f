/*
 * Adds reward and dismissal reporting to MaterialImpl. A platform subclass calls onRewarded and
 * onDismiss, which tell the listener set through setIncentiveMaterialListener. onDismiss ends in
 * MaterialImpl.onClose, so the close listener hears the dismissal as well.
 */
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;

/**
 * A rewarded video ad.
 */
public abstract class IncentiveMaterialImpl extends MaterialImpl implements IIncentiveMaterial {
    private IIncentiveMaterialListener incentiveListener;

    @Override
    public void setIncentiveMaterialListener(IIncentiveMaterialListener listener) {
        this.incentiveListener = listener;
    }

    protected void onRewarded(float rewardAmount, String rewardName) {
        // The show record exists only after onSSPShown created it, so a reward that comes earlier
        // is not marked.
        if (getMetisRecord() != null) {
            getMetisRecord().markRewardVerify();
        }
        // Read once into a local, so the null check and the call use the same listener even if the
        // field is replaced meanwhile.
        IIncentiveMaterialListener listener = incentiveListener;
        if (listener != null) {
            listener.onRewarded(rewardAmount, rewardName);
        }
    }

    /**
     * The video was dismissed: the incentive listener and the close listener are told.
     */
    protected void onDismiss() {
        IIncentiveMaterialListener listener = incentiveListener;
        if (listener != null) {
            listener.onDismissed();
        }
        onClose();
    }
}
