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
        throw new UnsupportedOperationException("not built yet");
    }

    protected void onDismiss() {
        throw new UnsupportedOperationException("not built yet");
    }
}
