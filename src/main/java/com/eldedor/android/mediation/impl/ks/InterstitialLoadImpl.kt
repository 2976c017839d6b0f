/*
 * Binds KsLoadImpl to the interstitial kind, so each ad of an answer becomes a KsPopupMaterial
 * that is shown later over the host's current activity.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.MaterialImpl
import com.kuaishou.ads.KsAd
import com.kuaishou.ads.KsAdSdk

/**
 * Loads Kuaishou interstitial ads for one placement.
 */
class InterstitialLoadImpl(mediationSpace: Int, placement: String, loaderType: IMaterialLoaderType) :
    KsLoadImpl(mediationSpace, placement, loaderType, KsAdSdk.KIND_INTERSTITIAL) {

    /**
     * The context is not used here, because the popup looks up its activity when it is shown, not
     * when it is loaded.
     */
    override fun materialOf(context: Context, ad: KsAd): MaterialImpl = KsPopupMaterial(ad)
}
