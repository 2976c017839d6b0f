/*
 * A rewarded material: it takes a listener for reward and dismissal, and is shown with a Context.
 */
package com.eldedor.android.mediation.api;

import android.content.Context;

public interface IIncentiveMaterial extends IMaterial {
    void setIncentiveMaterialListener(IIncentiveMaterialListener listener);

    boolean show(Context context);
}
