/*
 * Holds one lazily created loader per material kind for the kuaishou platform: reward,
 * interstitial, native, feeds and splash. Each getter builds its loader on the first call and
 * caches it in a private field, and later calls return that cached instance. Each loader passes a
 * fixed name and a MediationManager type constant to KsLoaderType. Its createLoadImpl returns a
 * matching LoadImpl that receives the placement id, the placement and the loader itself.
 */
package com.eldedor.android.mediation.impl.ks

import com.eldedor.android.mediation.api.StripSize
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform
import com.eldedor.android.mediation.impl.LoadImpl
import com.eldedor.android.mediation.sdk.MediationManager

object KsLoaders {
    private var rewardLoader: IMaterialLoaderType? = null
    /**
     * Only the first call's platform is used; later calls return the cached loader and ignore the
     * argument.
     */
    fun getRewardLoader(platform: IPlatform): IMaterialLoaderType {
        if (rewardLoader == null) {
            rewardLoader = RewardLoader(platform, platform, "kuaishou_reward", MediationManager.TYPE_INCENTIVE)
        }
        // The branch above assigns the field whenever it is null, so the assertion holds on this
        // path.
        return rewardLoader!!
    }

    /**
     * The getter passes the same platform object as both platform and typePlatform, and only
     * typePlatform reaches KsLoaderType.
     */
    private class RewardLoader(private val platform: IPlatform, typePlatform: IPlatform, name: String, materialKind: Int) :
        KsLoaderType(typePlatform, name, materialKind) {
        /**
         * The StripSize argument is dropped, so reward loads do not depend on a size.
         */
        override fun createLoadImpl(id: Int, placement: String, size: StripSize?): LoadImpl {
            return RewardLoadImpl(id, placement, this)
        }
    }

    private var interstitialLoader: IMaterialLoaderType? = null
    /**
     * Cached like the reward loader, under the interstitial name and TYPE_POPUP.
     */
    fun getInterstitialLoader(platform: IPlatform): IMaterialLoaderType {
        if (interstitialLoader == null) {
            interstitialLoader = InterstitialLoader(platform, platform, "kuaishou_interstitial", MediationManager.TYPE_POPUP)
        }
        return interstitialLoader!!
    }

    private class InterstitialLoader(private val platform: IPlatform, typePlatform: IPlatform, name: String, materialKind: Int) :
        KsLoaderType(typePlatform, name, materialKind) {
        override fun createLoadImpl(id: Int, placement: String, size: StripSize?): LoadImpl {
            return InterstitialLoadImpl(id, placement, this)
        }
    }

    private var nativeLoader: IMaterialLoaderType? = null
    /**
     * Cached like the others, under the native name and TYPE_EMBEDDED.
     */
    fun getNativeLoader(platform: IPlatform): IMaterialLoaderType {
        if (nativeLoader == null) {
            nativeLoader = NativeLoader(platform, platform, "kuaishou_native", MediationManager.TYPE_EMBEDDED)
        }
        return nativeLoader!!
    }

    private class NativeLoader(private val platform: IPlatform, typePlatform: IPlatform, name: String, materialKind: Int) :
        KsLoaderType(typePlatform, name, materialKind) {
        override fun createLoadImpl(id: Int, placement: String, size: StripSize?): LoadImpl {
            return NativeLoadImpl(id, placement, this)
        }
    }

    private var feedsLoader: IMaterialLoaderType? = null
    /**
     * Cached under the feeds name and TYPE_STRIP.
     */
    fun getFeedsLoader(platform: IPlatform): IMaterialLoaderType {
        if (feedsLoader == null) {
            feedsLoader = FeedsLoader(platform, platform, "kuaishou_feeds", MediationManager.TYPE_STRIP)
        }
        return feedsLoader!!
    }

    private class FeedsLoader(private val platform: IPlatform, typePlatform: IPlatform, name: String, materialKind: Int) :
        KsLoaderType(typePlatform, name, materialKind) {
        /**
         * Only this loader forwards the size to its load impl, and it may be null as the parameter
         * type allows.
         */
        override fun createLoadImpl(id: Int, placement: String, size: StripSize?): LoadImpl {
            return FeedsLoadImpl(id, placement, size, this)
        }
    }

    private var splashLoader: IMaterialLoaderType? = null
    /**
     * Cached under the splash name and TYPE_SPLASH.
     */
    fun getSplashLoader(platform: IPlatform): IMaterialLoaderType {
        if (splashLoader == null) {
            splashLoader = SplashLoader(platform, platform, "kuaishou_splash", MediationManager.TYPE_SPLASH)
        }
        return splashLoader!!
    }

    private class SplashLoader(private val platform: IPlatform, typePlatform: IPlatform, name: String, materialKind: Int) :
        KsLoaderType(typePlatform, name, materialKind) {
        override fun createLoadImpl(id: Int, placement: String, size: StripSize?): LoadImpl {
            // Like the reward, interstitial and native loaders, this one ignores size.
            return SplashLoadImpl(id, placement, this)
        }
    }
}
