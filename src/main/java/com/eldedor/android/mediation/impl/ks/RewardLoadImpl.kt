package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.LoadImpl

/**
 * Loads Kuaishou reward ads for one placement.
 */
class RewardLoadImpl(mediationSpace: Int, placement: String, loaderType: IMaterialLoaderType) :
    LoadImpl(mediationSpace, placement, loaderType) {

    override fun requestMediation(context: Context, count: Int) {
        throw UnsupportedOperationException("not built yet")
    }

    override fun getSSPId(): Int {
        throw UnsupportedOperationException("not built yet")
    }
}
