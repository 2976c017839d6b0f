/*
 * Forwards reward and dismiss events to the wrapped listener and drops them when it is null, so a
 * MaterialConfig can hold one whether or not the caller passed a listener.
 */
package com.daltedex.business.func.carrack;

import com.eldedor.android.mediation.api.IIncentiveMaterialListener;

/**
 * Stands between a reward material and the caller's listener, which may be null.
 */
public class IncentiveListenerWrapper implements IIncentiveMaterialListener {
    private final IIncentiveMaterialListener listener;

    public IncentiveListenerWrapper(IIncentiveMaterialListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRewarded(float rewardAmount, String rewardName) {
        if (listener != null) {
            listener.onRewarded(rewardAmount, rewardName);
        }
    }

    @Override
    public void onDismissed() {
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
