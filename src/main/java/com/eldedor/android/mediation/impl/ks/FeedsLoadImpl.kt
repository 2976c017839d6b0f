package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.eldedor.android.mediation.api.StripSize
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.MaterialImpl
import com.kuaishou.ads.KsAd
import com.kuaishou.ads.KsAdSdk

/**
 * Loads Kuaishou feed ads for one placement, in the strip size asked for.
 */
class FeedsLoadImpl(mediationSpace: Int, placement: String, private val stripSize: StripSize?,
                    loaderType: IMaterialLoaderType) : KsLoadImpl(mediationSpace, placement, loaderType, KsAdSdk.KIND_FEED) {

    override fun materialOf(context: Context, ad: KsAd): MaterialImpl = KsStripMaterial(context, ad)
}
