/*
 * Binds KsLoadImpl to the splash kind, so each ad of an answer becomes a KsSplashMaterial.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.MaterialImpl
import com.kuaishou.ads.KsAd
import com.kuaishou.ads.KsAdSdk

/**
 * Loads Kuaishou splash ads for one placement.
 */
class SplashLoadImpl(mediationSpace: Int, placement: String, loaderType: IMaterialLoaderType) :
    KsLoadImpl(mediationSpace, placement, loaderType, KsAdSdk.KIND_SPLASH) {

    /**
     * No context is kept, because the splash view is built from the activity given to showSplash.
     */
    override fun materialOf(context: Context, ad: KsAd): MaterialImpl = KsSplashMaterial(ad)
}
