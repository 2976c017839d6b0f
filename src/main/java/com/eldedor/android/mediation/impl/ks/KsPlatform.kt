package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.eldedor.android.mediation.impl.IPlatform
import com.eldedor.android.mediation.sdk.MediationManager
import com.kuaishou.ads.KsAdSdk
import org.json.JSONObject

/**
 * The Kuaishou ad platform. Its part of a mediation config ({"appId", "version"}) gives the app
 * id the SDK starts with.
 */
object KsPlatform : IPlatform {
    const val NAME = "kuaishou"
    const val SSP_ID = 127

    private var appId: String? = null
    private var version = ""

    /**
     * Registers the platform and KsLoaders' loader types with the mediation manager.
     */
    @JvmStatic
    fun register() {
        MediationManager.registerPlatform(this, listOf(KsLoaders.getRewardLoader(this),
            KsLoaders.getInterstitialLoader(this), KsLoaders.getNativeLoader(this), KsLoaders.getFeedsLoader(this),
            KsLoaders.getSplashLoader(this)))
    }

    override fun getName(): String = NAME

    override fun getVersion(): String = version

    override fun setConfig(config: JSONObject) {
        appId = config.optString("appId", null)
        version = config.optString("version", "")
    }

    override fun initialize(context: Context): Boolean = KsAdSdk.init(context, appId)
}
