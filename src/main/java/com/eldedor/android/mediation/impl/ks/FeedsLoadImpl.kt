package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.eldedor.android.mediation.api.StripSize
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.LoadImpl

/**
 * Loads Kuaishou feed ads for one placement, in the strip size asked for.
 */
class FeedsLoadImpl(mediationSpace: Int, placement: String, private val stripSize: StripSize?,
                    loaderType: IMaterialLoaderType) : LoadImpl(mediationSpace, placement, loaderType) {

    override fun requestMediation(context: Context, count: Int) {
        throw UnsupportedOperationException("not built yet")
    }

    override fun getSSPId(): Int {
        throw UnsupportedOperationException("not built yet")
    }
}
